/*
 * Startup task that initializes the ZXing scanning library's display settings and catches any
 * exception it throws.
 */
package com.ks.kaishustory.application_task;

import com.ks.kaishustory.launchstarter.task.Task;
import com.ks.zxing.activity.ZXingLibrary;

/**
 * 扫一扫
 */
public class InitZXingLibraryTask  extends Task{


    @Override
    public void run() {
        // The exception is printed and swallowed, so a failure here never propagates out of run.
        try {
            ZXingLibrary.initDisplayOpinion(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
