/*
 * Main-thread task whose run method does nothing.
 */
package com.ks.kaishustory.application_task.delayinittask;

import com.ks.kaishustory.launchstarter.task.MainTask;

public class DelayInitTaskB extends MainTask {
    @Override
    public void run() {
    }
}
