package com.cn.rendara.filedownloaderfinal;


/**
 * Callbacks of one download task.
 */
public abstract class AliyunDownListener {
}
