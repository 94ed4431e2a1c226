package com.jieli.bluetooth.tool;

import com.jieli.filebrowse.interfaces.FileBrowseOperator;

/**
 * The Bluetooth link's side of the file browsing.
 */
public class FileBrowseOperatorImpl implements FileBrowseOperator {
}
