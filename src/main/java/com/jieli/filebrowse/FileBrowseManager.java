package com.jieli.filebrowse;

public class FileBrowseManager {
}
