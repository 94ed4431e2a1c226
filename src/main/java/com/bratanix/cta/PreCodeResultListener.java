/*
 * Handles the result string from the telecom gateway's PreCodeListener. It parses the string as
 * JSON, then either reports success with the access code or reports a warning with a mapped error
 * string, and logs either outcome through LogUploader. Unparseable input or missing keys land in
 * the catch, which reports error 10008.
 */
package com.bratanix.cta;

import cn.com.chinatelecom.gateway.lib.PreCodeListener;

import com.g.bratanix.LoginCallback;
import com.g.bratanix.log.Logger2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
final class PreCodeResultListener implements PreCodeListener {
    final LoginController2 manager;
    final LoginCallback callback;
    final String requestId;
    final String sessionId;

    PreCodeResultListener(LoginController2 manager, LoginCallback callback, String requestId, String sessionId) {
        this.manager = manager;
        this.callback = callback;
        this.requestId = requestId;
        this.sessionId = sessionId;
    }

    @Override
    public final void onResult(String result) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
            // getInt throws if "result" is absent or not numeric, so such a response goes to the
            // catch.
            int retCode = jsonObject.getInt("result");
            if (retCode == 0) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                // requestId serves as the process id here, and 3 is this listener's literal; a
                // missing data or accessCode throws into the catch.
                LoginReporter.reportSuccessBrief(callback, requestId, dataObject.getString("accessCode"), sessionId, 3);
                Integer code = retCode;
                JSONObject costTime = LoginReporter.buildCostTime(System.currentTimeMillis() - manager.startTime);
                LogUploader.logGetAccessCode(true, code, requestId,
                        !(costTime instanceof JSONObject) ? costTime.toString()
                        : NBSJSONObjectInstrumentation.toString(costTime));
            } else {
                // Only -8003 maps to "-20205"; any other non-zero code, for example -1, maps to
                // "-40301".
                String str = retCode == -8003 ? "-20205" : "-40301";
                LoginReporter.reportWarning(callback, Integer.valueOf(retCode), requestId, "", str, jsonObject);
                // The mapped string is the logged message and the raw result string is extra.
                LogUploader.logGetAccessCode(false, str, requestId, result);
            }
        } catch (Throwable e) {
            Logger2.log(e.toString());
            callback.onError(10008, "");
            LogUploader.logGetAccessCode(false, 10008, requestId, e.toString());
        }
    }
}
