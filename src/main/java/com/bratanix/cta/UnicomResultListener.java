/*
 * Handles the Unicom login SDK's result string through the same reporting flow as the other
 * carrier listeners, reading resultCode, resultMsg and resultData from the parsed JSON. On code 0
 * it reports the access code and logs the elapsed time. Otherwise it reports a warning with a
 * chosen error string and logs the raw result. Parse or key errors end in onError 10008.
 */
package com.bratanix.cta;

import com.g.bratanix.LoginCallback;
import com.g.bratanix.log.Logger2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.unicom.xiaowo.login.ResultListener;

import org.json.JSONObject;

@NBSInstrumented
final class UnicomResultListener implements ResultListener {
    final LoginController2 manager;
    final LoginCallback callback;
    final String requestId;
    final String sessionId;

    UnicomResultListener(LoginController2 loginController2, LoginCallback loginCallback, String requestId, String sessionId) {
        this.manager = loginController2;
        this.callback = loginCallback;
        this.requestId = requestId;
        this.sessionId = sessionId;
    }

    @Override
    public final void onResult(String result) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
            int retCode = jsonObject.getInt("resultCode");
            // Read before the branch, so a response without resultMsg throws even when resultCode
            // is 0 and ends in the catch.
            String resultMsg = jsonObject.getString("resultMsg");
            if (retCode == 0) {
                JSONObject dataObject = jsonObject.getJSONObject("resultData");
                // accessCode is taken from resultData under requestId; 2 is this listener's
                // literal.
                LoginReporter.reportSuccessBrief(callback, requestId, dataObject.getString("accessCode"), sessionId, 2);
                Integer code = retCode;
                JSONObject costTime = LoginReporter.buildCostTime(System.currentTimeMillis() - manager.startTime);
                LogUploader.logGetAccessCode(true, code, requestId,
                        !(costTime instanceof JSONObject) ? costTime.toString()
                        : NBSJSONObjectInstrumentation.toString(costTime));
            } else {
                String str = resultMsg.contains("") ? "-20205" : "-40201";
                // The warning receives the numeric resultCode, the chosen string and the full
                // parsed response.
                LoginReporter.reportWarning(callback, Integer.valueOf(retCode), requestId, "", str, jsonObject);
                LogUploader.logGetAccessCode(false, str, requestId, result);
            }
        } catch (Throwable th) {
            Logger2.log(th.toString());
            callback.onError(10008, "");
            LogUploader.logGetAccessCode(false, 10008, requestId, th.toString());
        }
    }
}
