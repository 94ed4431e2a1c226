package com.ks.kaishustory.download;


/**
 * Downloads one file with Retrofit.
 */
public class DownloadHelper {
}
