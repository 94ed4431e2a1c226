/*
 * Handles a tap on a custom push notification. It reads the push fields from the intent extras,
 * records a push-click analytics event with the text fields, and then routes the user. When the
 * main tab screen exists, KaishuJumpUtils jumps straight to the content. When it does not,
 * MainTabActivity is first started through a one-shot PendingIntent and the same jump follows. If
 * the app process is not alive, only the launch intent is started and the push content is not
 * opened.
 */
package com.ks.kaishustory.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.SystemUtils;

public class NotificationPushOpenReceiver extends BroadcastReceiver {

    /**
     * Extra keys that the sender of this broadcast must use, because these exact strings are read
     * back in onReceive.
     */
    public static final String PUSH_TITLE = "push_title";
    public static final String PUSH_TEXT = "push_text";
    public static final String PUSH_CONTENTTYPE = "push_contenttype";
    public static final String PUSH_CONTENIID = "push_contentid";
    public static final String PUSH_LINK = "push_link";
    public static final String PUSH_COMMENTID = "push_commentid";
    public static final String PUSH_CAMPID = "push_campid";
    public static final String PUSH_STAGEID = "push_stageid";
    public static final String PUSH_COURSEID = "push_courseid";

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);

        if(context ==null || intent==null)
            return;

        Log.e("lzm","极光 自定义 点击来了......");

        String title = intent.getStringExtra(PUSH_TITLE);
        String text = intent.getStringExtra(PUSH_TEXT);
        String contentType = intent.getStringExtra(PUSH_CONTENTTYPE);
        String contentId = intent.getStringExtra(PUSH_CONTENIID);
        String link = intent.getStringExtra(PUSH_LINK);
        // A missing numeric extra reads as 0, which is then what the jump handler receives for an
        // absent comment, camp, stage or course id.
        long commentId = intent.getLongExtra(PUSH_COMMENTID,0);
        long campId = intent.getLongExtra(PUSH_CAMPID,0);
        long stageId = intent.getLongExtra(PUSH_STAGEID,0);
        long courseId = intent.getLongExtra(PUSH_COURSEID,0);

        // Only the five string fields go into the analytics payload, and the numeric ids are not
        // recorded. Its keys differ from the extra names; for example, push_contentid is stored as
        // "contentid".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("contenttype", contentType);
        jsonObject.put("contentid", contentId);
        jsonObject.put("title", title);
        jsonObject.put("text", text);
        jsonObject.put("link", link);
        AnalysisBehaviorPointRecoder.push_click(jsonObject.toString());

        //应用存活
        if(SystemUtils.isAppAlive(context, "com.ks.kaishustory")){
            //跳转到最外层的主界面并启动栈,同时跳转当前播放界面
            if(KaishuApplication.mainTabExist){//首页页面存活

                KaishuJumpUtils.handleJump_NotificationPushOpenReceiver(context,contentType,contentId,title,link,commentId,campId,stageId,courseId);
            }else{//首页页面不存活&&播放页面不存活
                try {
                    // MainTabActivity is loaded by name; if the class is missing, the error is
                    // printed and execution still reaches the jump below.
                    Class<?> cls = Class.forName("com.ks.kaishustory.ui.activity.MainTabActivity");
                    Intent tabMainIntnet = new Intent(context,cls);
                    VdsAgent.onPendingIntentGetActivityShortBefore(context, 0, tabMainIntnet, PendingIntent.FLAG_ONE_SHOT);
                    PendingIntent  mPendingIntent2 = PendingIntent.getActivity(context,0,tabMainIntnet,PendingIntent.FLAG_ONE_SHOT);
                    VdsAgent.onPendingIntentGetActivityShortAfter(context, 0, tabMainIntnet, PendingIntent.FLAG_ONE_SHOT, mPendingIntent2);
                    try {
                        mPendingIntent2.send();
                    } catch (PendingIntent.CanceledException e1) {
                        e1.printStackTrace();
                    }
                }catch (ClassNotFoundException e1){
                    e1.printStackTrace();
                }
                // The jump is issued right after the PendingIntent is sent, without waiting for
                // MainTabActivity to start.
                KaishuJumpUtils.handleJump_NotificationPushOpenReceiver(context,contentType,contentId,title,link,commentId,campId,stageId,courseId);
            }

        }
        //应用不存活
        else {
            PackageManager pm = context.getPackageManager();
            Intent restartintent = pm.getLaunchIntentForPackage("com.ks.kaishustory");
            restartintent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(restartintent);
        }
    }


}
