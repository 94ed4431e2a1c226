/*
 * Creates the push, playback and update notification channels on the main thread on Android 8.0
 * and later. Each channel has high importance, green lights and badges enabled; older versions
 * have no channels and skip the step.
 */
package com.ks.kaishustory.application_task;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.ks.kaishustory.launchstarter.task.MainTask;
import com.ks.kaistory.providercenter.constants.GlobalConstant;

public class InitCreateNotificationChannelTask extends MainTask {
    @Override
    public void run() {
        // NotificationChannel exists only from API 26, so this check keeps the @TargetApi helper
        // from running on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(GlobalConstant.NOTIFICATION_CHANNEL_ID_PUSH, GlobalConstant.NOTIFICATION_CHANNEL_NAME_PUSH, NotificationManager.IMPORTANCE_HIGH);
            createNotificationChannel(GlobalConstant.NOTIFICATION_CHANNEL_ID_PLAY, GlobalConstant.NOTIFICATION_CHANNEL_NAME_PLAY, NotificationManager.IMPORTANCE_HIGH);
            createNotificationChannel(GlobalConstant.NOTIFICATION_CHANNEL_ID_UPDATE, GlobalConstant.NOTIFICATION_CHANNEL_NAME_UPDATE, NotificationManager.IMPORTANCE_HIGH);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.enableLights(true);
        channel.setLightColor(Color.GREEN);
        channel.setShowBadge(true);
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not add a duplicate, so repeating this
        // on every launch leaves a single channel per id.
        manager.createNotificationChannel(channel);
    }
}
