package com.cn.rendara.filedownloaderfinal;


/**
 * Settings of the DownloaderManager.
 */
public class DownloaderManagerConfiguration {
}
