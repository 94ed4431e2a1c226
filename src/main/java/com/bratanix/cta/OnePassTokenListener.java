/*
 * Receives the OnePass token result and reports it twice: to the app through LoginReporter with
 * the LoginCallback, and to the upload log through LogUploader.logGetAccessCode. The process id
 * and access code come from the response, and the elapsed time is measured from the shared
 * LoginController2's startTime. An exception in either handler becomes onError 10008 on the
 * callback plus a failure log under requestId.
 */
package com.bratanix.cta;

import android.text.TextUtils;

import com.g.bratanix.LoginCallback;
import com.g.bratanix.log.Logger2;
import com.geetest.onepassv2.listener.OnePassListener;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
final class OnePassTokenListener extends OnePassListener {
    final LoginController2 manager;
    final String requestId;
    final LoginCallback callback;
    final String sessionId;

    OnePassTokenListener(LoginController2 loginController2, String requestId, LoginCallback loginCallback, String sessionId) {
        this.manager = loginController2;
        this.requestId = requestId;
        this.callback = loginCallback;
        this.sessionId = sessionId;
    }

    @Override
    public final void onTokenSuccess(JSONObject jsonObject) {
        try {
            StringBuilder stringBuilder = new StringBuilder("getCmVerifyToken:");
            stringBuilder.append(jsonObject);
            // getString throws when process_id or accesscode is missing, which sends control to
            // the catch; 4 is the literal this listener passes, where the other carrier listeners
            // pass 3 and 2.
            LoginReporter.reportSuccessBrief(callback, jsonObject.getString("process_id"), jsonObject.getString("accesscode"), sessionId, 4);
            Integer code = 0;
            String processId = jsonObject.getString("process_id");
            // Elapsed milliseconds since manager.startTime; for example, a startTime of 1000 and a
            // current time of 1350 pass 350 to buildCostTime.
            JSONObject costTime = LoginReporter.buildCostTime(System.currentTimeMillis() - manager.startTime);
            // The process id goes into the requestTime position of the log call, and the cost-time
            // JSON becomes extra.
            LogUploader.logGetAccessCode(true, code, processId,
                    !(costTime instanceof JSONObject) ? costTime.toString()
                    : NBSJSONObjectInstrumentation.toString(costTime));
        } catch (Throwable e) {
            Logger2.log(e.toString());
            callback.onError(10008, "");
            LogUploader.logGetAccessCode(false, 10008, requestId, e.toString());
        }
    }

    @Override
    public final void onTokenFail(JSONObject jsonObject) {
        try {
            StringBuilder stringBuilder = new StringBuilder("getCmVerifyToken :");
            stringBuilder.append(jsonObject);
            LoginController2.handleErrorCode(jsonObject, "code");
            String code = jsonObject.optString("code");
            String processId = jsonObject.optString("process_id");
            String processID;
            // optString returns "" for a missing key, so a response without process_id is reported
            // and logged under the request id instead.
            if (!TextUtils.isEmpty(processId)) {
                processID = processId;
            } else {
                processID = requestId;
            }
            // Passes null where the other listeners pass the integer result code; metadata is null
            // when absent, because optJSONObject returns null.
            LoginReporter.reportWarning(callback, null, processID, "", code, jsonObject.optJSONObject("metadata"));
            // The whole failure response is logged as extra, with the code string as the message.
            LogUploader.logGetAccessCode(false, code, processID,
                    !(jsonObject instanceof JSONObject) ? jsonObject.toString()
                    : NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (Throwable e) {
            Logger2.log(e.toString());
            callback.onError(10008, "");
            LogUploader.logGetAccessCode(false, 10008, requestId, e.toString());
        }
    }
}
