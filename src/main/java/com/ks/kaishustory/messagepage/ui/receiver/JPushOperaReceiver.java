/*
 * Receives the push SDK's broadcasts and routes them by action. It stores the registration id,
 * turns custom messages into account-state prompts, robot-device events or a notification it
 * builds itself, records show events, and on a tap reports the open and navigates into the app. A
 * custom message flows processCustomMessage → handlePopNotifaction, whose default branch rotates a
 * notification id kept in SPUtils and posts a runnable delayed by 500 ms. That runnable may load
 * an image through Fresco and then calls createNotification and NotificationManager.notify. The
 * pending runnable sits in a static field, so a newer message cancels an older one still waiting
 * on the shared Handler.
 */
package com.ks.kaishustory.messagepage.ui.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.event.RobotBuyMsgEvent;
import com.ks.kaishustory.event.RobotPushNotifyMsgEvent;
import com.ks.kaishustory.messagepage.R;
import com.ks.kaishustory.network.logout.LogOutConsumer;
import com.ks.kaishustory.receiver.NotificationPushOpenReceiver;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.SystemUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaistory.providercenter.constants.GlobalConstant;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 极光推送
 * 用于处理极光直接推送的消息
 * 1.主动让通知栏弹出消息
 * <p>
 */
@NBSInstrumented
public class JPushOperaReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-KS";
    /**
     * Handler() binds to the Looper of the thread that first loads this class, and every delayed
     * notification runnable runs on that thread.
     */
    private static Handler handler = new Handler();
    /**
     * Set by the latest default branch of handlePopNotifaction and read only later, when the
     * delayed runnable or an image callback fires. It serves both as the notify id and as the
     * PendingIntent request code.
     */
    private int mCurentId;
    /**
     * Fetched lazily on the first onReceive of this instance; every notify call in this receiver
     * goes through it.
     */
    private NotificationManager nm;
    /**
     * The three ids rotate, so at most three notifications from this path stay up at once; a
     * fourth reuses the id of the first and replaces it.
     */
    private final int NOTIFY_ID_1 = 101;
    private final int NOTIFY_ID_2 = 102;
    private final int NOTIFY_ID_3 = 103;
    /**
     * Holds the last runnable handed to the Handler. It is static so removeCallbacks can cancel it
     * no matter which receiver instance posted it.
     */
    private static Runnable postRunnable;
    /**
     * Key for the message id, read from the open payload in offlineClickUpload.
     */
    private static final String KEY_MSGID = "msg_id";
    /**
     * Key for the push channel value, read from the same payload and narrowed to a byte before
     * reporting.
     */
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";


    @Override
    public void onReceive(final Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);

        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Any exception thrown in the dispatch below is caught and dropped, so one bad broadcast
        // ends here.
        try {
            Bundle bundle = intent.getExtras();
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            // The registration id is saved in SPUtils under jpush_register_id on every
            // registration broadcast, overwriting the earlier value.
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                SPUtils.put("jpush_register_id", regId);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                // The SDK shows nothing for a custom message, so processCustomMessage decides
                // whether it becomes a prompt, an event or a notification.
                processCustomMessage(context, bundle);

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // Here the SDK has already shown the notification itself; its id is only logged.
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                try {
                    JSONObject extra_json = NBSJSONObjectInstrumentation.init(bundle.getString(JPushInterface.EXTRA_EXTRA));

                    // Records the same show event the default branch of handlePopNotifaction
                    // records for notifications built here.
                    pointShowPush(extra_json);
                } catch (JSONException e) {
                    // extra 不是合法 JSON 时不做展示埋点
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                Log.d("lzm", "[MyReceiver] 用户点击打开了通知");

                try {
                    // If the extras are not valid JSON, init throws before either call below runs,
                    // so the tap produces neither an open report nor any navigation.
                    JSONObject extra_json = NBSJSONObjectInstrumentation.init(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Log.e("lzm", "点击extra_json=" + extra_json);

                    //点击通知，上报打开事件
                    offlineClickUpload(context, intent);
                    handleCustomNotifyClick(context, extra_json);
                } catch (JSONException e) {
                    Log.e("lzm", "Get message extra JSON error!");
                }

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // Connection changes are only logged, with false when the extra is absent.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // 忽略接收过程中的异常
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds a log-only dump of the bundle. Known keys are read with their typed getters, and
        // the extras JSON is expanded one line per key, e.g. extras {"title":"Hi","link":"x"} give
        // two lines such as "value: [title - Hi]".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // Empty extras add no line to the dump at all.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = NBSJSONObjectInstrumentation.init(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Log.e(TAG, "extra_json=" + json);
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Any other key is read as a String, and Bundle.getString gives null when the
                // value has a different type.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * 服务端推送自定义消息的处理逻辑
     *
     * @param context
     * @param bundle
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extars = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.e("lzm", "###自定义消息：message" + message + "_extars=" + extars);

        // This is an exact string comparison with no parsing. A payload that differs even in
        // spacing falls through to the JSON branch.
        if ("{errcode:4008}".equals(message)) {
            //本地执行注销，并重新生成游客
            ToastUtil.toast("你的账号已被其他账号绑定，请重新登录。");
            // After the local logout and the new guest token, the phone login screen opens only if
            // the app is in the foreground.
            LoginController.logOffAndGenerateToken(new LogOutConsumer() {
                @Override
                public void accept(PublicUseBean<TokenBean> tokenBeanPublicUseBean) throws Exception {
                    super.accept(tokenBeanPublicUseBean);
                    if (KaishuApplication.isActivityInFrontGound) {
                        KsRouterHelper.loginByPhone(0);
                    }

                }
            });
        } else {
            try {
                // The catch covers JSON parse errors as well as anything thrown inside
                // handlePopNotifaction.
                JSONObject extrasJson = NBSJSONObjectInstrumentation.init(extars);
                handlePopNotifaction(context, extrasJson, extars);
            } catch (Exception e) {
                Log.e("lzm", "Get message extra JSON error!");
            }
        }

    }


    /**
     * 自定义消息的分发：故事机消息、账号状态弹框及通知栏消息
     *
     * @param context
     * @param extrasJson
     * @param extars
     */
    private void handlePopNotifaction(Context context, JSONObject extrasJson, String extars) {

        if (extrasJson == null) return;

        //消息类型
        String contenttype = null;
        try {
            // getString throws when the key is absent. contenttype then stays null, matches none
            // of the robot types and falls through to the errcode switch.
            contenttype = extrasJson.getString("contenttype");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("gushiji_tobuy".equals(contenttype)) {
            // The buy event carries no payload; the raw extras string is left under
            // robot_jpush_buy_msg instead.
            SPUtils.put("robot_jpush_buy_msg", extars);
            BusProvider.getInstance().post(new RobotBuyMsgEvent());
            return;
        } else if ("gushiji_notify".equals(contenttype)) {
            // The notify and bind types both post the raw extras inside the same event type.
            BusProvider.getInstance().post(new RobotPushNotifyMsgEvent(extars));
            return;
        } else if ("gushiji_bind".equals(contenttype)) {
            BusProvider.getInstance().post(new RobotPushNotifyMsgEvent(extars));
            return;
        }

        // optInt gives 0 when errcode is missing or not numeric, so an ordinary message reaches
        // the default branch and becomes a notification.
        int errcode = extrasJson.optInt("errcode");
        switch (errcode) {
            //禁用的弹框提示
            case 4024:
                // The prompt is handled only when the context's application is the app's own
                // singleton; otherwise the message is dropped.
                if (context == null || context.getApplicationContext() != KaishuApplication.getContext()) {
                    return;
                }
                // The prompt shows at once only if some activity is alive and it is not
                // FirstActivity. Otherwise CODE and showAbnormalExitTip record a pending tip; each
                // case sets its own CODE value.
                if (KaishuApplication.countActivity > 0 && !"FirstActivity".equals(KaishuApplication.currentActivity)) {
                    KsRouterHelper.showExit();
                } else {
                    //使用全局变量，记录待展示的异常退出提示
                    KaishuApplication.CODE = 1000;
                    KaishuApplication.showAbnormalExitTip = true;
                }

                break;
            //异地登录
            case 4025:
                if (context == null || context.getApplicationContext() != KaishuApplication.getContext()) {
                    return;
                }
                if (KaishuApplication.countActivity > 0 && !"FirstActivity".equals(KaishuApplication.currentActivity)) {
                    if (LoginController.isLogined()) {
                        // The block-login dialog appears only for a logged-in user and gets
                        // encode_user_id from SPUtils, or "" when it is not stored.
                        KsRouterHelper.showBlockLogin((String) SPUtils.get("encode_user_id", ""));
                    }
                } else {
                    //使用全局变量，记录待展示的异常退出提示
                    KaishuApplication.CODE = 2000;
                    KaishuApplication.showAbnormalExitTip = true;
                }

                break;
            //会员冻结的弹框提示
            case 4029:
                if (context == null || context.getApplicationContext() != KaishuApplication.getContext()) {
                    return;
                }
                // The VIP status is marked frozen before the branch, so it changes even when the
                // prompt is deferred.
                MemberUtils.updateVipStatusToFreezed();
                if (KaishuApplication.countActivity > 0 && !"FirstActivity".equals(KaishuApplication.currentActivity)) {
                    KsRouterHelper.showVipFreezed();
                } else {
                    //使用全局变量，记录待展示的异常退出提示
                    KaishuApplication.CODE = 3000;
                    KaishuApplication.showAbnormalExitTip = true;
                }

                break;
            //账号安全注销的弹框提示
            case 4030:
                if (context == null || context.getApplicationContext() != KaishuApplication.getContext()) {
                    return;
                }
                if (KaishuApplication.countActivity > 0 && !"FirstActivity".equals(KaishuApplication.currentActivity)) {
                    try {
                        // Exceptions from showing this tip are caught here, so the receiver
                        // continues past them.
                        KsRouterHelper.compSafetyAccoutCancellationTip();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // This case defers through a static flag on KSAbstractActivity instead of CODE
                    // and showAbnormalExitTip.
                    KSAbstractActivity.accountCancellationObj = true;
                }

                break;
            //最新消息推送模板
            default:
                // Rotation example: a stored 102 gives 103, and the next message turns 103 into
                // 101. When nothing is stored the default 101 is read, so the first message uses
                // 102.
                mCurentId = (int) SPUtils.get("jpush_notify_id", NOTIFY_ID_1);
                //三个通知id循环使用
                if (mCurentId == NOTIFY_ID_1) {
                    mCurentId = NOTIFY_ID_2;
                } else if (mCurentId == NOTIFY_ID_2) {
                    mCurentId = NOTIFY_ID_3;
                } else {
                    mCurentId = NOTIFY_ID_1;
                }
                //存一个最新的值
                SPUtils.put("jpush_notify_id", mCurentId);

                //展示埋点
                pointShowPush(extrasJson);

                // Cancels an earlier message's runnable that has not run yet. Two messages within
                // 500 ms show only the later one, though the earlier one has already used an id
                // and recorded a show event.
                handler.removeCallbacks(postRunnable);
                handler.postDelayed(getUpdateRunnable(context, extrasJson), 500);

                break;

        }
    }


    /**
     * 消息推送展示埋点
     */
    private void pointShowPush(JSONObject json) {
        // A null payload records nothing.
        if (json == null) return;
        String text = null;
        if (json instanceof JSONObject) {
            text = NBSJSONObjectInstrumentation.toString(json);
        } else {
            text = json.toString();
        }

        // push_show receives the whole payload serialized back to JSON text.
        AnalysisBehaviorPointRecoder.push_show(text);
    }


    //maybe delay the update call
    private Runnable getUpdateRunnable(Context context, JSONObject extars) {

        // The lambda captures the context and payload, and keeping it in the static field is what
        // lets the next message cancel it.
        postRunnable = () -> {
            updateNotifyImage(context, extars);
        };
        return postRunnable;
    }


    /**
     * With an image URL, the notification is posted only after Fresco loads the image, falling
     * back to the launcher icon on failure or on a null or recycled bitmap.
     */
    private void updateNotifyImage(Context context, JSONObject extars) {
        // optString gives "" for a missing key, so a payload without img takes the no-image branch
        // and is posted at once.
        String title = extars.optString("title");
        String text = extars.optString("text");
        String url = extars.optString("img");

        Log.e("lzm", "title=" + title);
        Log.e("lzm", "text=" + text);
        Log.e("lzm", "imgUrl  update imeg-=" + url);
        if (!TextUtils.isEmpty(url)) {
            //判断有无url,进行封面图加载后再发送
            Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url),
                    context).subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(@Nullable Bitmap bitmap) {
                    // Callbacks run on the UI thread through UiThreadImmediateExecutorService. A
                    // null or recycled bitmap is sent to onFailureImpl, so the notification still
                    // goes out with the launcher icon.
                    if (bitmap == null || bitmap.isRecycled()) {
                        onFailureImpl(null);
                        return;
                    }
                    try {
                        Notification notification = createNotification(context, extars, bitmap);
                        // mCurentId is read when the image arrives, not when the message came in.
                        nm.notify(mCurentId, notification);
                        VdsAgent.onNotify(nm, mCurentId, notification);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailureImpl(DataSource dataSource) {
                    // A failed load still posts the notification, with the default large icon.
                    try {
                        Notification notification = createNotification(context, extars, null);
                        nm.notify(mCurentId, notification);
                        VdsAgent.onNotify(nm, mCurentId, notification);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, UiThreadImmediateExecutorService.getInstance());

        } else {
            try {
                Log.e("lzm", "notify.......");
                // Without an image URL the notification is built and posted directly inside the
                // delayed runnable.
                Notification notification = createNotification(context, extars, null);

                nm.notify(mCurentId, notification);
                VdsAgent.onNotify(nm, mCurentId, notification);
            } catch (Exception e) {
                Log.e("lzm", "notify... error....");
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds the expanded layout with title and text. Dark text is used on API 24+ and two listed
     * models, light text on one other model, and every other device keeps the layout's own colors.
     */
    private RemoteViews createBigRemoteView(Context context, String title, String text) {
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.custom_notify_layout_big);
        remoteView.setTextViewText(R.id.custom_notification_title, title);
        remoteView.setTextViewText(R.id.custom_notification_text, text);
        String model = Build.MODEL;
        if (Build.VERSION.SDK_INT >= 24 || "STF-AL00".equals(model) || "HUAWEI NXT-DL00".equals(model)) {
            remoteView.setTextColor(R.id.custom_notification_title, Color.parseColor("#333333"));
            remoteView.setTextColor(R.id.custom_notification_text, Color.parseColor("#666666"));
        } else if ("MI 5s".equals(model)) {
            remoteView.setTextColor(R.id.custom_notification_title, Color.parseColor("#ffffff"));
            remoteView.setTextColor(R.id.custom_notification_text, Color.parseColor("#eeeeee"));
        }
        return remoteView;
    }

    /**
     * Missing string keys become "" and missing numeric ids become 0 through opt*, so every push_*
     * extra is always present on the tap intent.
     */
    private Notification createNotification(Context context, JSONObject extars, Bitmap bitmap) {
        String title = extars.optString("title");
        String text = extars.optString("text");
        String contenttype = extars.optString("contenttype");
        String contentid = extars.optString("contentid");
        String link = extars.optString("link");
        long commentId = extars.optLong("commentId");
        long campId = extars.optLong("campId");
        long stageId = extars.optLong("stageId");
        long storyId = extars.optLong("storyId");

        int small_icon = R.mipmap.launch_icon;
        // The dedicated small notification icon is used only from API 21; earlier versions use the
        // launcher icon.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            small_icon = R.mipmap.ic_notify_sm;
        }

        // The tap goes to NotificationPushOpenReceiver with the payload copied under push_* keys;
        // storyId is stored as push_courseid.
        Intent intent = new Intent(context, NotificationPushOpenReceiver.class);
        intent.putExtra("push_title", title);
        intent.putExtra("push_text", text);
        intent.putExtra("push_contenttype", contenttype);
        intent.putExtra("push_contentid", contentid);
        intent.putExtra("push_link", link);
        intent.putExtra("push_commentid", commentId);
        intent.putExtra("push_campid", campId);
        intent.putExtra("push_stageid", stageId);
        intent.putExtra("push_courseid", storyId);

        VdsAgent.onPendingIntentGetBroadcastBefore(context, mCurentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The request code is the rotating id, so each of the three slots keeps its own
        // PendingIntent. Reusing a slot with FLAG_UPDATE_CURRENT replaces the extras of the
        // notification it also replaces.
        PendingIntent pi = PendingIntent.getBroadcast(context, mCurentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetBroadcastAfter(context, mCurentId, intent, PendingIntent.FLAG_UPDATE_CURRENT, pi);

        // The builder posts to the push channel id from GlobalConstant, which the system requires
        // from API 26.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, GlobalConstant.NOTIFICATION_CHANNEL_ID_PUSH);
        builder.setContentIntent(pi);
        builder.setSmallIcon(small_icon);
        builder.setTicker(title);
        builder.setContentTitle(title);
        builder.setNumber(2);
        builder.setContentText(text);
        // Without a loaded bitmap the launcher icon is decoded from resources as the large icon.
        if (bitmap == null) {
            builder.setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.launch_icon));
        } else {
            builder.setLargeIcon(bitmap);
        }
        builder.setWhen(System.currentTimeMillis());
        // The notification clears itself when tapped, is posted at maximum priority and vibrates
        // by default.
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        return builder.build();
    }

    /**
     * There are three paths: jump directly when the main tab exists, start it and then jump when
     * the app is alive without it, and only launch the app when it is not running.
     */
    private void handleCustomNotifyClick(Context context, JSONObject extrasJson) {
        //app是否启动过，不管挂后台，销毁，只要启动过
        if (SystemUtils.isAppAlive(context, "com.ks.kaishustory")) {

            if (KaishuApplication.mainTabExist) {
                //直接执行跳转到制定页面
                handleJumpEvenrt(context, extrasJson);
            } else {
                try {
                    // The main tab activity is looked up by name at runtime. If the class is not
                    // found, this only logs and the jump below still runs.
                    Class<?> mainTab = Class.forName("com.ks.kaishustory.ui.activity.MainTabActivity");
                    //2.1手动拉起MainTabActivity
                    Intent intent_main = new Intent(context, mainTab);
                    VdsAgent.onPendingIntentGetActivityShortBefore(context, 0, intent_main, PendingIntent.FLAG_ONE_SHOT);
                    // The activity starts through a one-shot PendingIntent sent from the receiver.
                    // The jump that follows is issued right away without waiting for it to open.
                    PendingIntent resultPending = PendingIntent.getActivity(context, 0, intent_main, PendingIntent.FLAG_ONE_SHOT);
                    VdsAgent.onPendingIntentGetActivityShortAfter(context, 0, intent_main, PendingIntent.FLAG_ONE_SHOT, resultPending);
                    try {
                        resultPending.send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

                //2.2再执行跳转
                handleJumpEvenrt(context, extrasJson);

            }
        } else {
            //1.app未启动时，直接拉起app进入首页
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.ks.kaishustory");
            // NEW_TASK is needed because a receiver context is not an activity. This path opens
            // the home screen and ignores the payload, so no jump happens.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntent);
        }
    }


    private void handleJumpEvenrt(Context context, JSONObject extrasJson) {
        // All navigation for a tapped notification goes through KaishuJumpUtils, which receives
        // the full extras JSON.
        KaishuJumpUtils.jump_JPushOperaReceiver(context, extrasJson);
    }

    /**
     * 用于点击通知后上报打开事件
     */
    private void offlineClickUpload(Context context, Intent intent) {
        // The intent's data URI string is used as the open payload when present, with the
        // JMessageExtra extra as the fallback; with neither, nothing is reported.
        JSONObject jsonObject;
        String param = null;
        try {
            if (intent.getData() != null) {
                param = intent.getData().toString();
            }
            if (TextUtils.isEmpty(param) && intent.getExtras() != null) {
                param = intent.getExtras().getString("JMessageExtra");
            }
            if (param == null) return;

            jsonObject = NBSJSONObjectInstrumentation.init(param);
            // Reports the open with msg_id and rom_type. A missing key gives "" or 0, and any
            // failure is logged without affecting the jump.
            JPushInterface.reportNotificationOpened(context, jsonObject.optString(KEY_MSGID),
                    (byte) jsonObject.optInt(KEY_WHICH_PUSH_SDK));
        } catch (Exception e) {
            Log.e("jpush", "jpush  channel push error :" + e.toString());
            e.printStackTrace();
        }
    }
}
