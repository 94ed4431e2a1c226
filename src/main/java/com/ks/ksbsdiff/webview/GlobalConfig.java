package com.ks.ksbsdiff.webview;

import com.ks.kaishustory.KsApplication;

import java.io.File;

/**
 * Where the H5 pages' offline resources are kept.
 */
public class GlobalConfig {
    /** The folder of the unpacked resources (app.zip). */
    public static final String PROGRAM_PATH = KsApplication.getContext().getFilesDir().getAbsolutePath()
            + File.separator + "ks_webview_program";
}
