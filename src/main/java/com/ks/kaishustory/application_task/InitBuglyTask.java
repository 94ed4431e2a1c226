/*
 * Initialises the Bugly crash reporter with the application context and its app id, with debug
 * mode on.
 */
package com.ks.kaishustory.application_task;

import com.ks.kaishustory.launchstarter.task.Task;
import com.tencent.bugly.crashreport.CrashReport;

public class InitBuglyTask extends Task {
    @Override
    public void run() {
        CrashReport.initCrashReport(mContext, "YOUR_BUGLY_APP_ID", true);
    }
}
