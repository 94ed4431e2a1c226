/*
 * Main-thread task whose only effect is to write a marker line to the error log.
 */
package com.ks.kaishustory.application_task.delayinittask;

import com.ks.kaishustory.launchstarter.task.MainTask;
import com.ks.kaishustory.utils.LogUtil;

public class DelayInitTaskA extends MainTask {
    @Override
    public void run() {
        LogUtil.e(" ================ DelayInitTaskA ");
    }
}
