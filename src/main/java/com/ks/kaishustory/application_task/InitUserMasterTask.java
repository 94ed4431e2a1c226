/*
 * Startup task that restores the saved master account. It reads the login object from the master
 * file and hands it to LoginController, and it declares which tasks must finish before it runs.
 */
package com.ks.kaishustory.application_task;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.launchstarter.task.Task;
import com.ks.kaishustory.utils.FileUtils;
import com.ks.kaistory.providercenter.constants.GlobalConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化当前主帐号信息
 */
public class InitUserMasterTask extends Task {

    @Override
    public List<Class<? extends Task>> dependsOn() {
        // The launcher must run InitRetrofitTask and InitBridgeAppTask before this task, because
        // these classes are listed as its dependencies.
        List<Class<? extends Task>> tasks = new ArrayList<>();
        tasks.add(InitRetrofitTask.class);
        tasks.add(InitBridgeAppTask.class);
        return tasks;
    }

    @Override
    public void run() {
        // The stored object is cast to MasterUser, so a file holding any other type fails here
        // with a ClassCastException.
        LoginController.setLoginedFromLocal(mContext, (MasterUser) FileUtils.readLoginObject(GlobalConstant.MASTER_FILE_NAME));
    }
}
