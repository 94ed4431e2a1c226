/*
 * Registers the application object as a subscriber on the BusProvider bus on the main thread; the
 * isRegistered check prevents a second registration, and needWait makes startup wait for it.
 */
package com.ks.kaishustory.application_task;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.launchstarter.task.MainTask;
import com.ks.kaishustory.utils.BusProvider;

public class InitEventBusTask extends MainTask {
    @Override
    public boolean needWait() {
        return true;
    }

    @Override
    public void run() {
        try {
            if (!BusProvider.getInstance().isRegistered((KaishuApplication) mContext)) {
                BusProvider.getInstance().register((KaishuApplication) mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
