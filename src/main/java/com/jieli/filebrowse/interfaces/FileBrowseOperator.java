package com.jieli.filebrowse.interfaces;

/**
 * What the file browsing asks of the Bluetooth link.
 */
public interface FileBrowseOperator {
}
