/*
 * Startup task that calls KsRouterHelper.initRobot only in the main process. Any exception from
 * the process check or the call is caught and printed, so startup continues.
 */
package com.ks.kaishustory.homepage.task;

import com.ks.kaishustory.launchstarter.task.MainTask;
import com.ks.kaishustory.utils.AppUtils;
import com.ks.kaishustory.utils.KsRouterHelper;

public class InitStoryMachineTask extends MainTask {

    @Override
    public void run() {
        initService();
    }

    private void initService() {
        try {
            if(AppUtils.isMainProcess(mContext)){
                KsRouterHelper.initRobot();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
