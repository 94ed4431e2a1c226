/*
 * Opens the story player screen when the player notification is tapped. It chooses how to launch
 * it from whether the app process is alive and which screens KaishuApplication reports as
 * existing. With the main tab screen present, only the player is started; without it, the main tab
 * screen and the player are launched together as one stack, so back returns to the main screen. If
 * the app process is not alive, the package's launch intent starts the app instead and the player
 * is not opened.
 */
package com.ks.kaishustory.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.utils.SystemUtils;

public class NotificationNewReceiverOpenActivity extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);

        if(context ==null)
            return;

        //应用存活
        if(SystemUtils.isAppAlive(context, "com.ks.kaishustory")){
            //跳转到最外层的主界面并启动栈,同时跳转当前播放界面
            try {
                // The player class is looked up by name; if it is missing, the
                // ClassNotFoundException is printed and nothing opens.
                Class clsPlayer = Class.forName("com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity");

                if(KaishuApplication.mainTabExist){//首页页面存活
                    Intent intentPlayerActivity = new Intent(context,clsPlayer);
                    // NEW_TASK is set only when the player screen is not already open; when it is
                    // open, the intent is sent without that flag.
                    if(!KaishuApplication.storyPlayerExist)//首页存活而播放页面不存活
                        intentPlayerActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    VdsAgent.onPendingIntentGetActivityShortBefore(context, 888, intentPlayerActivity, PendingIntent.FLAG_ONE_SHOT);
                    // The intent is wrapped in a one-shot PendingIntent and sent at once, instead
                    // of being started directly with startActivity.
                    PendingIntent  mPendingIntent2 =PendingIntent.getActivity(context, 888, intentPlayerActivity, PendingIntent.FLAG_ONE_SHOT);
                    VdsAgent.onPendingIntentGetActivityShortAfter(context, 888, intentPlayerActivity, PendingIntent.FLAG_ONE_SHOT, mPendingIntent2);
                    try {
                        mPendingIntent2.send();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }else{//首页页面不存活&&播放页面不存活
                    try {
                        Class<?> cls = Class.forName("com.ks.kaishustory.ui.activity.MainTabActivity");
                        Intent tabMainIntnet = new Intent(context,cls);
                        Intent intentPlayerActivity = new Intent(context,clsPlayer);
                        intentPlayerActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // getActivities starts the intents in array order with the last one on
                        // top, so the player opens with MainTabActivity beneath it and back leads
                        // to the main screen.
                        PendingIntent  mPendingIntent2 = PendingIntent.getActivities(context,888,new Intent[]{tabMainIntnet,intentPlayerActivity},PendingIntent.FLAG_ONE_SHOT);
                        try {
                            mPendingIntent2.send();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }catch (ClassNotFoundException e1){
                        e1.printStackTrace();
                    }
                }

            }catch (ClassNotFoundException e){
                e.printStackTrace();
            }

        }
        //应用不存活
        else {
            PackageManager pm = context.getPackageManager();
            Intent restartintent = pm.getLaunchIntentForPackage("com.ks.kaishustory");
            // RESET_TASK_IF_NEEDED together with NEW_TASK brings up the app's launcher task as a
            // launch from the home screen would.
            restartintent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            context.startActivity(restartintent);
        }
    }
}
