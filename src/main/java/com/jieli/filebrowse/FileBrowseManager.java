/*
 * Process-wide holder for the two operator objects that file browsing and lyric reading use: one
 * side registers an implementation with a setter, others fetch it with the getter. Both fields
 * start null, a getter returns null until the matching setter runs, and a later set replaces the
 * earlier operator.
 */
package com.jieli.filebrowse;

import com.jieli.filebrowse.interfaces.FileBrowseOperator;
import com.jieli.filebrowse.interfaces.LrcReadOperator;

/**
 * Browses the device's files and reads its lyrics through the operators the Bluetooth link gives.
 */
public class FileBrowseManager {
    private static volatile FileBrowseManager instance;
    private FileBrowseOperator fileBrowseOperator;
    private LrcReadOperator lrcReadOperator;

    private FileBrowseManager() {
    }

    public static FileBrowseManager getInstance() {
        // Double-checked locking on the volatile field creates one instance across threads.
        if (instance == null) {
            synchronized (FileBrowseManager.class) {
                if (instance == null) {
                    instance = new FileBrowseManager();
                }
            }
        }
        return instance;
    }

    public void setFileBrowseOperator(FileBrowseOperator operator) {
        this.fileBrowseOperator = operator;
    }

    public FileBrowseOperator getFileBrowseOperator() {
        return fileBrowseOperator;
    }

    public void setLrcReadOperator(LrcReadOperator operator) {
        this.lrcReadOperator = operator;
    }

    public LrcReadOperator getLrcReadOperator() {
        return lrcReadOperator;
    }
}
