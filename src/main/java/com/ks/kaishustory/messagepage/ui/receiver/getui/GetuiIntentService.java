/*
 * Handles callbacks from the push SDK and turns each one into app behaviour. Transparent payloads
 * are parsed as JSON and sent one of two ways: a payload whose isNotification field is "1" is
 * treated as a notification click and opens the app or a page, and any other payload goes to
 * handlePopNotifaction. There it is relayed to other components on the event bus, handled as an
 * account-state error code, or shown as a system notification. Showing a notification picks one of
 * three ids, records an exposure event, and after a 500 ms delay on the main looper builds the
 * notification, with an optional image loaded by Fresco. Tapping it broadcasts to
 * NotificationPushOpenReceiver. The client id and alias bind results are kept in SPUtils, and the
 * fields nm and mCurentId are shared by the receiving path and the delayed display path.
 */
package com.ks.kaishustory.messagepage.ui.receiver.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.event.RobotBuyMsgEvent;
import com.ks.kaishustory.event.RobotPushNotifyMsgEvent;
import com.ks.kaishustory.messagepage.R;
import com.ks.kaishustory.receiver.NotificationPushOpenReceiver;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.SystemUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaistory.providercenter.constants.GlobalConstant;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推 自定义消息接收器
 * 1，onReceiveMessageData：处理透传消息
 * 2，onReceiveClientId：接收cid
 * 3，onReceiveOnlineState：cid离线上线通知
 * 4，onReceiveCommandResult：各种事件处理回执
 *
 */
@NBSInstrumented
public class GetuiIntentService extends GTIntentService {
    private static final String TAG = "GetuiIntentService";

    /**
     * Created lazily on the first payload in onReceiveMessageData; every notify path reads this
     * field, so display relies on that method having run on this instance first.
     */
    private NotificationManager nm;
    /**
     * Slot id for the push being shown. handlePopNotifaction writes it before scheduling display,
     * and the scheduled runnable reads it when it runs.
     */
    private int mCurentId;
    /**
     * The three ids form a rotation, so at most three pushes stay visible at once and a fourth
     * replaces whatever already sits in the slot it gets.
     */
    private final int NOTIFY_ID_1 = 101;
    private final int NOTIFY_ID_2 = 102;
    private final int NOTIFY_ID_3 = 103;

    /**
     * Static, so every instance posts to the same main-thread queue; delayed display therefore
     * runs on the UI thread.
     */
    private static Handler h = new Handler(Looper.getMainLooper());
    /**
     * Holds the display runnable scheduled most recently, so the next displayable push can cancel
     * it before scheduling its own.
     */
    private Runnable postRunnable;

    /**
     * Only the value "1" is compared against the payload's isNotification field in this class; any
     * other value, or a missing field, counts as a custom message.
     */
    public static final String ISFROM_MESSAGE = "0";                     //来自消息列表
    public static final String ISFROM_NOTIFATION_CLICK = "1";            //来自通知栏点击

    /**
     * The service pid callback is deliberately left empty.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    /**
     * 处理透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The system service is fetched once and kept in the field for later notify calls.
        if (nm == null){
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        Log.d(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid);
        // A null payload is only logged, and nothing else happens for that message.
        if (payload != null) {
            // Decodes the bytes with the platform default charset.
            String data = new String(payload);
            JSONObject json;
            try {
                // Builds the JSONObject from the text. Malformed JSON throws here, and the catch
                // below drops the message.
                json = NBSJSONObjectInstrumentation.init(data);
                // optString returns an empty string when the field is absent, so equals never sees
                // null and such payloads go to the custom-message branch.
                if(json.optString("isNotification").equals(ISFROM_NOTIFATION_CLICK)){
                    //处理个推通知栏点击
                    handleCustomNotifyClick(context, json);
                }else {
                    //个推自定义消息
                    handlePopNotifaction(context, json, data );
                }
            } catch (Exception e) {
                // Catches every exception, including ones thrown inside either handler, so a
                // failure partway through stops that message with only this log line.
                Log.e("lzm", "Get message extra JSON error!");
            }

        } else {
            Log.e(TAG, "receiver payload = null");
        }
    }


    /**
     * Online/offline state changes are ignored.
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    /**
     * 处理各种事件回执
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        // Only actions 10010 and 10011 are acted on, each cast to the matching message subclass;
        // any other action is only logged above.
        int action = cmdMessage.getAction();

        if (action == 10010) { // 绑定别名回执
            bindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) { // 解绑别名回执
            unbindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        }
    }
    /**
     * 处理个推通知栏点击
     *      如果app唤醒则处理推送的页面跳转 ，否则启动app
     * @param context
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        // Unlike handleCustomNotifyClick, this path ignores the message's fields apart from
        // logging them; it only brings the app forward and never jumps to a page.
        Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
        String appid = msg.getAppid();
        String messageid = msg.getMessageId();
        String taskid = msg.getTaskId();
        //页面内容
        String title = msg.getTitle();
        String content = msg.getContent();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        Log.d(TAG, "onNotificationMessageClicked -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + title + "\ncontent = " + content);
        //判断是否 在前台
        onlyHandleGetuiNotifyClick(context);
    }
    /**
     * 第三方调用时需要重写，否则消息被第三方自己消费
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    /**
     * 获得并保存cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // Each new client id overwrites the one stored before under the same key.
        LogUtil.d(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        //保存个推clientIid
        SPUtils.put("getui_client_id",clientid);
    }

    /**
     * 处理个推自定义消息
     */
    private void handlePopNotifaction(Context context, JSONObject jsonObject, String jsonStr) {
        // If contenttype is missing, getString throws and the catch leaves it null. Null matches
        // none of the three literal equals checks, so the message falls through to the errcode
        // branch.
        if (jsonObject == null) return;
        String contenttype = null;
        try {
            contenttype = jsonObject.getString("contenttype");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //买同款
        if ("gushiji_tobuy".equals(contenttype)) {
            // The raw JSON is stored before the event is posted, and the event itself carries no
            // data, so subscribers must read it back from SPUtils.
            SPUtils.put("robot_jpush_buy_msg", jsonStr );
            BusProvider.getInstance().post(new RobotBuyMsgEvent());
        } else if ("gushiji_notify".equals(contenttype)) {//收到通知
            // The notify and bind types post the same event type carrying the raw JSON text.
            BusProvider.getInstance().post(new RobotPushNotifyMsgEvent( jsonStr ));
        } else if ("gushiji_bind".equals(contenttype)) {//绑定成功
            BusProvider.getInstance().post(new RobotPushNotifyMsgEvent( jsonStr ));
        } else {
            /**  发送强制剔除事件 */
            int ercode = jsonObject.optInt("errcode");
            switch (ercode) {
                case 4024: // 4024	顶号	当前用户在另一台设备登录，你被迫下线
                    // Acts only when the receiving context belongs to the running application. If
                    // at least one activity is counted and the current one is not "FirstActivity",
                    // the dialog is shown now; otherwise the case is only recorded in CODE and
                    // showAbnormalExitTip for later handling.
                    if (context != null && context.getApplicationContext() == KaishuApplication.getContext()) {
                        if (KaishuApplication.countActivity > 0 && !"FirstActivity".equals(KaishuApplication.currentActivity)) {
                            KsRouterHelper.showExit();
                        } else {
                            // CODE values 1000, 2000 and 3000 tell the deferred cases apart
                            // (forced logout, blocked account, frozen VIP).
                            KaishuApplication.CODE = 1000;
                            KaishuApplication.showAbnormalExitTip = true;
                        }
                    }
                    break;
                case 4025: //4025	封号	当前用户因违规操作，被暂停使用
                    if (context != null && context.getApplicationContext() == KaishuApplication.getContext()) {
                        if (KaishuApplication.countActivity > 0 && !"FirstActivity".equals(KaishuApplication.currentActivity)) {
                            // The block dialog appears only for a logged-in user and receives the
                            // stored value of "encode_user_id".
                            if (LoginController.isLogined()) {
                                KsRouterHelper.showBlockLogin((String) SPUtils.get( "encode_user_id", ""));
                            }
                        } else {
                            KaishuApplication.CODE = 2000;
                            KaishuApplication.showAbnormalExitTip = true;
                        }
                    }
                    break;
                case 4029: //VIP冻结的状态码为4029
                    if (context != null && context.getApplicationContext() == KaishuApplication.getContext()) {
                        // The VIP status is marked frozen in every case, before the check for
                        // whether the dialog can be shown now.
                        MemberUtils.updateVipStatusToFreezed();
                        if (KaishuApplication.countActivity > 0 && !"FirstActivity".equals(KaishuApplication.currentActivity)) {
                            //开启弹窗，更新会员中心UI
                            KsRouterHelper.showVipFreezed();
                        } else {
                            KaishuApplication.CODE = 3000;
                            KaishuApplication.showAbnormalExitTip = true;
                        }
                    }
                    break;
                case 4030: //注销的状态码为4030
                    if (context != null && context.getApplicationContext() == KaishuApplication.getContext()) {
                        if (KaishuApplication.countActivity > 0 && !"FirstActivity".equals(KaishuApplication.currentActivity)) {
                            try {
                                // Any exception from showing the cancellation tip is swallowed, so
                                // it cannot reach the outer catch.
                                KsRouterHelper.compSafetyAccoutCancellationTip();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The deferred cancellation case sets a static flag on
                            // KSAbstractActivity instead of CODE and showAbnormalExitTip.
                            KSAbstractActivity.accountCancellationObj = true;
                        }
                    }
                    break;
                default: {
                    //通知栏显示通知
                    int noticeIndex = (int) SPUtils.get("jpush_notify_id", NOTIFY_ID_1);
                    switch (noticeIndex) {
                        case NOTIFY_ID_1:
                            mCurentId = NOTIFY_ID_2;
                            break;
                        case NOTIFY_ID_2:
                            mCurentId = NOTIFY_ID_3;
                            break;
                        default:
                            mCurentId = NOTIFY_ID_1;
                            break;
                    }
                    // Saved so the rotation continues across service instances and process
                    // restarts.
                    SPUtils.put( "jpush_notify_id", mCurentId );

                    // Exposure is recorded when the push is received, before display and even if
                    // display is later cancelled.
                    pointShowPush( jsonObject);
                    // Cancelling the pending runnable before scheduling a new one means pushes
                    // arriving within 500 ms collapse into one display: only the last is shown,
                    // using the mCurentId current when the runnable runs. Each earlier push still
                    // advanced the slot and recorded exposure.
                    h.removeCallbacks(postRunnable);
                    h.postDelayed(getUpdateRunnable(context, jsonObject), 500);
                    break;
                }
            }
        }
    }

    /**
     * 每次接收通知 都埋点  曝光率
     *
     * @param jsonObject
     */
    private void pointShowPush(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        // The whole push JSON is serialized as the body of the push_show analytics event.
        String pushBody = jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString();
        AnalysisBehaviorPointRecoder.push_show( pushBody);
    }

    private Runnable getUpdateRunnable(final Context context, final JSONObject jsonObject) {
        // The lambda captures this push's context and JSON and is stored in postRunnable, so a
        // later push can remove it from the handler.
        postRunnable = () -> updateNotifyImage(context, jsonObject);

        return postRunnable;
    }

    /**
     * Runs on the main thread through h. Missing title, text or img fields become empty strings
     * because of optString.
     */
    private void updateNotifyImage(final Context context, final JSONObject jsonObject) {
        String title = jsonObject.optString("title");
        String textStr = jsonObject.optString("text");
        String imgUrl = jsonObject.optString("img");
        Log.e("lzm", "title=" + title);
        Log.e("lzm", "text=" + textStr);
        Log.e("lzm", "imgUrl  update imeg-=" + imgUrl);
        // Captures the slot now, because the image callbacks may run after another push has
        // changed mCurentId.
        final int slotId = mCurentId;
        if (!TextUtils.isEmpty(imgUrl)) {
            // UiThreadImmediateExecutorService delivers the subscriber callbacks on the UI thread,
            // so the notify calls happen there.
            Fresco.getImagePipeline()
                    .fetchDecodedImage(ImageRequest.fromUri(imgUrl), context)
                    .subscribe(new BaseBitmapDataSubscriber() {

                        @Override
                        public void onNewResultImpl(@Nullable Bitmap bitmap) {
                            // A null or recycled bitmap falls back to the default large icon, as
                            // onFailureImpl does.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                try {
                                    // The slot id is taken when this display started, so a push
                                    // that arrives while the image loads does not change it.
                                    NotificationManager manager = nm;
                                    int id = slotId;
                                    Notification notification = createNotification(context, jsonObject, bitmap, id);
                                    manager.notify(id, notification);
                                    VdsAgent.onNotify(manager, id, notification);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Reuses the failure path to post the notification with the
                                // default large icon; onFailureImpl never reads its dataSource
                                // argument, so passing null is fine.
                                onFailureImpl(null);
                            }

                        }

                        @Override
                        public void onFailureImpl(DataSource dataSource) {
                            // A failed image load still posts the notification in the same slot,
                            // only without the remote image.
                            try {
                                NotificationManager manager = nm;
                                int id = slotId;
                                Notification notification = createNotification(context, jsonObject, null, id);
                                manager.notify(id, notification);
                                VdsAgent.onNotify(manager, id, notification);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, UiThreadImmediateExecutorService.getInstance());
        } else {
            try {
                Log.e("lzm", "notify.......");
                // Without an image URL the notification is posted at once. Reading mCurentId
                // directly gives the same value as a captured slot would, because this runs in the
                // same main-thread task.
                NotificationManager manager = nm;
                int id = mCurentId;
                Notification notification = createNotification(context, jsonObject, null, id);
                manager.notify(id, notification);
                VdsAgent.onNotify(manager, id, notification);
            } catch (Exception e) {
                Log.e("lzm", "notify... error....");
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the expanded custom layout with title and text. From API 24 up, and for two specific
     * Build.MODEL values, the text is recoloured dark grey; for one other model it is set
     * near-white; otherwise the colours come from the layout.
     */
    private RemoteViews createBigRemoteView(Context context, String title, String text) {
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.custom_notify_layout_big);
        remoteView.setTextViewText(R.id.custom_notification_title, title);
        remoteView.setTextViewText(R.id.custom_notification_text, text);

        String model = Build.MODEL;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.N
                || "STF-AL00".equals(model)
                || "HUAWEI NXT-DL00".equals(model)) {
            remoteView.setTextColor(R.id.custom_notification_title, Color.parseColor("#333333"));
            remoteView.setTextColor(R.id.custom_notification_text, Color.parseColor("#666666"));
        } else if ("MI 5s".equals(model)) {
            remoteView.setTextColor(R.id.custom_notification_title, Color.parseColor("#ffffff"));
            remoteView.setTextColor(R.id.custom_notification_text, Color.parseColor("#eeeeee"));

        }
        return remoteView;
    }

    private Notification createNotification(Context context, JSONObject jsonObject, Bitmap bitmap, int notifyId) {

        // Missing string fields become empty strings and missing numeric ids become 0, so the
        // receiver always gets every extra.
        String title = jsonObject.optString("title");
        String text = jsonObject.optString("text");
        String contenttype = jsonObject.optString("contenttype");
        String contentid = jsonObject.optString("contentid");
        String link = jsonObject.optString("link");
        long commentId = jsonObject.optLong("commentId");
        long campId = jsonObject.optLong("campId");
        long stageId = jsonObject.optLong("stageId");
        long courseid = jsonObject.optLong("storyId");

        int icon ;
        // From API 21 the dedicated small notification icon is used; on older versions the
        // launcher icon is used.
        icon = Build.VERSION.SDK_INT >= 21 ? R.mipmap.ic_notify_sm : R.mipmap.launch_icon;

        //设定点击后发送的广播
        Intent intent = new Intent(context, NotificationPushOpenReceiver.class);
        intent.putExtra("push_title", title);
        intent.putExtra("push_text", text);
        intent.putExtra("push_contenttype", contenttype);
        intent.putExtra("push_contentid", contentid);
        intent.putExtra("push_link", link);
        intent.putExtra("push_commentid", commentId);
        intent.putExtra("push_campid", campId);
        intent.putExtra("push_stageid", stageId);
        intent.putExtra("push_courseid", courseid);

        // The request code equals the slot id, so each of the three slots gets its own
        // PendingIntent. Intents that differ only in extras would otherwise share one
        // PendingIntent and open the latest push's data. FLAG_UPDATE_CURRENT replaces the extras
        // when a slot is reused.
        int requestCode = notifyId;
        // The VdsAgent hooks wrap getBroadcast as a pair and must keep the same arguments as the
        // real call.
        VdsAgent.onPendingIntentGetBroadcastBefore(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetBroadcastAfter(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT, pIntent);
        NotificationCompat.Builder builder;
        {
            // The push channel id is needed for the notification to appear on Android 8.0 and
            // later.
            builder = new NotificationCompat.Builder(context, GlobalConstant.NOTIFICATION_CHANNEL_ID_PUSH);
        }
        builder.setContentIntent(pIntent);
        builder.setSmallIcon(icon);
        //拉下菜单后的标题
        builder.setTicker(title);
        builder.setContentTitle(title);
        // The badge count is always 2, not the number of pushes shown.
        builder.setNumber(2);

        //拉下菜单后的描述
        builder.setContentText(text);

        // Without a downloaded bitmap, the launcher icon is decoded from resources on each call
        // and used as the large icon.
        if (bitmap == null) {
            Bitmap icn = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.launch_icon);
            builder.setLargeIcon(icn);
        } else {
            builder.setLargeIcon(bitmap);
        }
        builder.setWhen(System.currentTimeMillis());
        // Auto-cancel removes the notification on tap. Max priority and default vibration apply
        // only where the platform still honours per-notification priority.
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);

        Notification noti = builder.build();
        return noti;
    }

    /**
     * 处理个推通知栏点击
     * @param context
     * @param jsonObject
     */
    private void handleCustomNotifyClick(Context context, JSONObject jsonObject) {
        //判断是否 在前台
        if (SystemUtils.isAppAlive(context, "com.ks.kaishustory")) {
            // When the app process is alive and the main tab already exists, the payload jump
            // happens directly. Otherwise MainTabActivity is started first through a one-shot
            // PendingIntent and the jump follows.
            if (KaishuApplication.mainTabExist) {
                KaishuJumpUtils.jump_JPushOperaReceiver(context, jsonObject);
            } else {
                try {
                    // The activity is resolved by name at runtime. If the class is not found, the
                    // exception is only logged and the jump below is still attempted.
                    Class<?> classType = Class.forName("com.ks.kaishustory.ui.activity.MainTabActivity");
                    Intent mIntent = new Intent(context, classType);
                    VdsAgent.onPendingIntentGetActivityShortBefore(context, 0, mIntent, PendingIntent.FLAG_ONE_SHOT);
                    PendingIntent mPendingIntent = PendingIntent.getActivity(
                            context, 0, mIntent, PendingIntent.FLAG_ONE_SHOT);
                    VdsAgent.onPendingIntentGetActivityShortAfter(context, 0, mIntent, PendingIntent.FLAG_ONE_SHOT, mPendingIntent);
                    try {
                        mPendingIntent.send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // The jump is issued right after the send, without waiting for MainTabActivity to
                // start.
                KaishuJumpUtils.jump_JPushOperaReceiver(context, jsonObject);
            }
        } else {
            // When the app is not alive, only the launcher intent is started and this push's page
            // is not opened. NEW_TASK is required to start an activity from a service context.
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage("com.ks.kaishustory");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
        try {
            // Clicks fire the same push_show event as arrivals; any error recording it is
            // swallowed.
            pointShowPush( jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  处理个推通知栏点击
     *  c'est seulement démarrer l'application
     * @param context
     */
    private void onlyHandleGetuiNotifyClick(Context context) {
        //判断是否 在前台
        if (SystemUtils.isAppAlive(context, "com.ks.kaishustory")) {
            // Same launch logic as handleCustomNotifyClick but with no page jump, so nothing
            // happens if the app is alive and the main tab already exists.
            if (!KaishuApplication.mainTabExist) {
                try {
                    Class<?> classType = Class.forName("com.ks.kaishustory.ui.activity.MainTabActivity");
                    Intent mIntent = new Intent(context, classType);
                    VdsAgent.onPendingIntentGetActivityShortBefore(context, 0, mIntent, PendingIntent.FLAG_ONE_SHOT);
                    PendingIntent mPendingIntent = PendingIntent.getActivity(
                            context, 0, mIntent, PendingIntent.FLAG_ONE_SHOT);
                    VdsAgent.onPendingIntentGetActivityShortAfter(context, 0, mIntent, PendingIntent.FLAG_ONE_SHOT, mPendingIntent);
                    try {
                        mPendingIntent.send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Starts the app from its launcher intent with the same flags as the custom-click
            // path.
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage("com.ks.kaishustory");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
    }

    private void bindAliasResult(BindAliasCmdMessage cmdMessage) {
        cmdMessage.getSn();
        // A code of "0" marks the alias as set, and any other numeric code marks it unset. A
        // non-numeric code makes Integer.valueOf throw NumberFormatException, which this class
        // does not catch.
        String code = cmdMessage.getCode();

        int postRlt = Integer.valueOf(code);
        if (postRlt == 0) {
            SPUtils.put("getui_alias_is_set",true);
        } else {
            SPUtils.put("getui_alias_is_set",false);
        }
    }

    private void unbindAliasResult(UnBindAliasCmdMessage cmdMessage) {
        cmdMessage.getSn();
        String code = cmdMessage.getCode();

        // A successful unbind clears the alias flag; a failed unbind leaves the stored flag as it
        // was.
        int postRlt = Integer.valueOf(code);
        if (postRlt == 0) {
            SPUtils.put("getui_alias_is_set",false);
        }
    }
}
