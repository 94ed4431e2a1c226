package com.cn.rendara.filedownloaderfinal;

/**
 * Log switch of the download manager.
 */
public class ILogger {
    public static boolean DEBUG = false;
}
