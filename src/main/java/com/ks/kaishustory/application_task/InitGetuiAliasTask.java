/*
 * For a logged-in user, binds the push alias "ANDROID_" plus the user id, after InitBridgeAppTask
 * and InitGetuiTask, unless the getui_alias_is_set preference is already true; e.g. user id 123
 * gives ANDROID_123.
 */
package com.ks.kaishustory.application_task;

import com.igexin.sdk.PushManager;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.launchstarter.task.Task;
import com.ks.kaishustory.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class InitGetuiAliasTask extends Task {
    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> classList = new ArrayList<>();
        classList.add(InitBridgeAppTask.class);
        classList.add(InitGetuiTask.class);
        return classList;
    }

    @Override
    public void run() {
        if(LoginController.getMasterUser() != null){
            // The flag is only read here; with no stored value it defaults to false, so binding is
            // attempted.
            boolean aliasIsSet = (boolean) SPUtils.get("getui_alias_is_set", false);
            if (!aliasIsSet) {
                PushManager pushManager = PushManager.getInstance();
                try{
                    pushManager.bindAlias(mContext,"ANDROID_" + LoginController.getMasterUser().getUserid());
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
        }
    }
}
