/*
 * Work runner for the WUP library that posts each task to a Handler bound to the main looper, so
 * the work runs on the main thread.
 */
package com.tencent.ai.tvs.base.wup;

import android.os.Handler;
import android.os.Looper;

import qrom.component.log.QRomLog;
import qrom.component.wup.base.IWorkRunner;

/**
 * 在UI线程执行将异步的wup包处理过程完成。
 */
public class UIRunner implements IWorkRunner {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public Thread getThread() {
        return mHandler.getLooper().getThread();
    }

    @Override
    public void postWork(Runnable runnable) {
        // Each immediate post is logged at warn level; delayed posts are not logged.
        QRomLog.w("UIRunner", "postWork" + runnable);
        mHandler.post(runnable);
    }

    @Override
    public void postWorkDelayed(Runnable r, long delayMillis) {
        mHandler.postDelayed(r, delayMillis);
    }

}
