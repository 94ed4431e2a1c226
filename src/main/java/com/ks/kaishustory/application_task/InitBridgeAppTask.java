/*
 * Passes the application context to BaseBridgeApp; the alias and crash-id tasks list this task as
 * a dependency.
 */
package com.ks.kaishustory.application_task;

import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.launchstarter.task.Task;

public class InitBridgeAppTask extends Task {
    @Override
    public void run() {
        BaseBridgeApp.setContext(mContext);
    }
}
