// Stand-in for the TVS cloud's TSKM service (Tencent's voice cloud), which can't be had. A request for a
// device goes to the story machine stand-in of that dsn when it is on line (storymachine.StoryMachine),
// which answers it; what the machine then tells the app comes to the app as the cloud's messages do: a
// push, the push SDK's custom message (cn.jpush.android.intent.MESSAGE_RECEIVED, its extra
// {"contenttype":"gushiji_notify","text":{"payload":{"data":<message>}}}) broadcast to the app. With no
// machine on line, or a request it has no answer for, the request fails (ERR_TVS_FAILED). A machine
// that comes on line set up for an account is bound to it, which the cloud tells the app by the bind's
// push ({"contenttype":"gushiji_bind","text":"1"}). Answers come on the main thread after the call,
// pushes half a second later, as a network's do.
package com.tencent.ai.tvs.tskm.backend;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.core.common.ErrCode;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;

import java.util.ArrayList;
import java.util.List;

import storymachine.StoryMachine;

public class DefaultTVSBackend implements TVSBackend {
    private static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    private static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final long PUSH_DELAY_MS = 500;

    private final Handler mMain = new Handler(Looper.getMainLooper());

    /** The machine of that dsn came on line, set up for an account: the bind's push, half a second later. */
    public static void online(String dsn) {
        DMLog.pi("DefaultTVSBackend", "online: dsn = " + dsn);
        JSONObject extra = new JSONObject(true);
        extra.put("contenttype", "gushiji_bind");
        extra.put("text", "1");
        new Handler(Looper.getMainLooper()).postDelayed(() -> push(extra), PUSH_DELAY_MS);
    }

    /** The push SDK's custom message with that extra, broadcast to the app. */
    private static void push(JSONObject extra) {
        Context context = LoginProxy.getInstance().getContext();
        Intent push = new Intent(ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName())
                .addCategory(context.getPackageName()).putExtra(EXTRA_EXTRA, extra.toJSONString());
        context.sendBroadcast(push);
    }

    @Override
    public void sendRequest(TVSDevice device, String namespace, String task, String param, TVSCallback1<String> callback) {
        DMLog.pi("DefaultTVSBackend", "sendRequest: namespace = " + namespace + ", task = " + task);
        StoryMachine machine = device == null ? null : StoryMachine.reach(device.dsn);
        List<JSONObject> messages = new ArrayList<>();
        String answer = machine == null ? null : machine.tskm(namespace, task, param, messages);
        mMain.post(() -> {
            if (answer == null) {
                callback.onError(ErrCode.ERR_TVS_FAILED);
                return;
            }
            callback.onSuccess(answer);
        });
        // what the machine then tells the app comes later, as the cloud's push does
        mMain.postDelayed(() -> {
            for (JSONObject message : messages) {
                JSONObject extra = new JSONObject(true);
                extra.put("contenttype", "gushiji_notify");
                extra.put("text", new JSONObject().fluentPut("payload", new JSONObject().fluentPut("data", message)));
                push(extra);
            }
        }, PUSH_DELAY_MS);
    }
}
