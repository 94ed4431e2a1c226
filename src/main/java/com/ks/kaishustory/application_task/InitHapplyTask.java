/*
 * Initialises the cast-screen manager singleton with the application context on the main thread at
 * startup.
 */
package com.ks.kaishustory.application_task;

import com.ks.kaishustory.launchstarter.task.MainTask;
import com.calvetix.app.libmedia.castscreen.KSCastScreenManager;

public class InitHapplyTask extends MainTask {

    @Override
    public void run() {
        initHpplay();
    }

    private void initHpplay(){
        KSCastScreenManager.getInstance().initCastScreen(mContext);
    }
}
