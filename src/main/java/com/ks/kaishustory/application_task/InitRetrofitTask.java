/*
 * Passes the build's network target to HttpRequestHelper on the main thread as soon as possible;
 * InitAppConfigTask depends on this task, and needWait makes startup wait for it.
 */
package com.ks.kaishustory.application_task;

import com.ks.kaishustory.launchstarter.task.MainTask;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BuildConfigUtils;

public class InitRetrofitTask extends MainTask {
    @Override
    public boolean needWait() {
        return true;
    }

    @Override
    public boolean needRunAsSoon() {
        return true;
    }

    @Override
    public void run() {
        HttpRequestHelper.setBuildTarget(BuildConfigUtils.netRequestTarget);
    }
}
