/*
 * Runs as a launch task that asks to run at once and hands one string from the app's own manifest
 * meta-data to ChannelUtils.
 */
package com.ks.kaishustory.application_task;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ks.kaishustory.launchstarter.task.MainTask;
import com.ks.kaishustory.utils.ChannelUtils;

/**
 * Reads the market channel from the manifest's UMENG_CHANNEL meta-data.
 */
public class InitUmChannelTask extends MainTask {
    @Override
    public boolean needRunAsSoon() {
        return true;
    }

    @Override
    public void run() {
        try {
            ApplicationInfo info = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // With no meta-data the channel is left unset; a missing key passes null to
            // setChannel.
            if (info.metaData != null) {
                ChannelUtils.setChannel(info.metaData.getString("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be found, only the trace is printed and no channel is
            // set.
            e.printStackTrace();
        }
    }
}
