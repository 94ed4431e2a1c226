/*
 * Tags crash reports with the logged-in user's id, running after InitBridgeAppTask and
 * InitBuglyTask so the crash reporter is already initialised; with no master user nothing is set.
 */
package com.ks.kaishustory.application_task;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.launchstarter.task.Task;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class InitBuglyIdTask extends Task {
    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> classList = new ArrayList<>();
        classList.add(InitBridgeAppTask.class);
        classList.add(InitBuglyTask.class);
        return classList;
    }

    @Override
    public void run() {
        if (LoginController.getMasterUser() != null) {
            CrashReport.setUserId(LoginController.getMasterUser().getUserid());
        }
    }
}
