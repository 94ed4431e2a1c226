package com.jieli.bluetooth.tool;

public class FileBrowseOperatorImpl {
}
