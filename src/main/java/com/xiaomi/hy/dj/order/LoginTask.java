/*
 * Performs an anonymous login on a background thread and tells a Handler whether it worked. run()
 * initializes channel data, starts a service, calls HttpApiClient.login, prints the protobuf reply
 * as JSON and reads its error code. On code "200" the JSON is saved to a file through TokenManager
 * and RESULT_20002 is sent. Otherwise RESULT_20010 is sent with a map holding code "3061".
 */
package com.xiaomi.hy.dj.order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.xiaomi.hy.dj.http.HttpApiClient;
import com.xiaomi.hy.dj.model.AppInfo;
import com.xiaomi.hy.dj.model.TokenManager;
import com.xiaomi.hy.dj.pb.AnonymousLogin;
import com.xiaomi.hy.dj.pbformat.JsonFormat;
import com.xiaomi.hy.dj.purchase.Purchase;
import com.xiaomi.hy.dj.stat.StatReporter;
import com.xiaomi.hy.dj.utils.ChannelUtils2;
import com.xiaomi.hy.dj.utils.ServiceManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录任务
 */
@NBSInstrumented
public class LoginTask implements Runnable {

    private Context context;
    private AppInfo appInfo;
    private Purchase purchase;
    private Handler handler;
    private String appId;
    private String appKey;
    private String[] paymentList  = null;
    private String paymentListText;
    private String data;


    /**
     * Copies the app id, key and payment list, then starts the worker thread last, so the thread
     * sees every field assigned here. The call returns before the login completes.
     */
    public LoginTask(Context context, Handler handler, Purchase purchase, AppInfo appInfo) {
        this.purchase = purchase;
        this.handler = handler;
        this.context = context;
        appId = appInfo.getAppid();
        appKey = appInfo.getAppkey();
        this.appInfo = appInfo;
        paymentList = appInfo.getPaymentList();
        paymentListText = Arrays.toString(appInfo.getPaymentList());
        new Thread(this).start();
    }

    @Override
    public void run() {
        // Both initialization steps run on the worker thread, before the login request is made.
        ChannelUtils2.init(context);
        ServiceManager.getInstance().start();
        HttpApiClient api = new HttpApiClient(context);
        AnonymousLogin.AnonymousLoginRsp anonymousLoginRsp = api.login(context, appInfo);
        // A null response is counted as stat 3060, yet the handler still receives code "3061", the
        // same as for a rejected login.
        if (anonymousLoginRsp != null) {
            String json = new JsonFormat().printToString(anonymousLoginRsp);
            try {
                JSONObject object = NBSJSONObjectInstrumentation.init(json);
                String errorCode = object.optString("");

                // Only the exact code "200" counts as success. TextUtils.equals also accepts a
                // null code without throwing.
                if (TextUtils.equals(errorCode, "200")) {
                    // The save call returns before the success message is sent.
                    TokenManager.getInstance().save2File(context, json);

                    Message message = handler.obtainMessage();
                    message.what = ResultCodes.RESULT_20002;
                    Map<String, Object> result = new HashMap<>();
                    String fuid = "";
                    result.put("fuid", fuid);
                    message.obj = result;
                    handler.sendMessage(message);
                } else {
                    StatReporter.getInstance().report(3061);
                    Message message = handler.obtainMessage();
                    message.what = ResultCodes.RESULT_20010;
                    Map<String, String> map = new HashMap<>();
                    map.put("code", "3061");
                    message.obj = map;
                    handler.sendMessage(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                StatReporter.getInstance().report(3061);
                Message message = handler.obtainMessage();
                message.what = ResultCodes.RESULT_20010;
                Map<String, String> map = new HashMap<>();
                map.put("code", "3061");
                message.obj = map;
                handler.sendMessage(message);

            }
        } else {
            StatReporter.getInstance().report(3060);
            Message message = handler.obtainMessage();
            Map<String, String> map = new HashMap<>();
            map.put("code", "3061");
            message.what = ResultCodes.RESULT_20010;
            message.obj = map;
            handler.sendMessage(message);
        }

    }
}
