/*
 * For a logged-in user, sets the JPush alias "jpush" plus the user id, after InitBridgeAppTask and
 * InitJPushTask, unless the jpush_alias_is_set preference is already true.
 */
package com.ks.kaishustory.application_task;

import cn.jpush.android.api.JPushInterface;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.launchstarter.task.Task;
import com.ks.kaishustory.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class InitJPushAliasTask extends Task {
    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> classList = new ArrayList<>();
        classList.add(InitBridgeAppTask.class);
        classList.add(InitJPushTask.class);
        return classList;
    }

    @Override
    public void run() {
        if (LoginController.getMasterUser() != null) {
            boolean isSet = (boolean) SPUtils.get("jpush_alias_is_set", false);
            if (!isSet) {
                try {
                    // The 1 is the sequence number JPush returns in its alias callback to identify
                    // this request; e.g. user id 123 gives alias jpush123.
                    JPushInterface.setAlias(mContext, 1, "jpush" + LoginController.getMasterUser().getUserid());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
