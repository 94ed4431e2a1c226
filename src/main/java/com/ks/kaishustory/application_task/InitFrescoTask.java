package com.ks.kaishustory.application_task;

import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.launchstarter.task.Task;

public class InitFrescoTask extends Task {

    @Override
    public boolean needWait() {
        return true;
    }

    @Override
    public void run() {
        initFresco();
    }

    private void initFresco(){
        // The base URI is used to resolve local resource images in this package.
        FrescoUtils.mustInit(mContext,"res://com.ks.kaishustory/");
    }
}
