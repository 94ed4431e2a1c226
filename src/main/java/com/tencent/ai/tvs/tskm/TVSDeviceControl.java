/*
 * Sends control commands to one speaker device through TVSTSKM and can register that device for
 * push binding via LoginProxy. controlDevice wraps caller data in a header and payload envelope
 * and sends it as task multi_terminal_sync in namespace __app_logic__. It returns the message id
 * it stamped into the header.
 */
package com.tencent.ai.tvs.tskm;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.common.ErrCode;
import com.tencent.ai.tvs.core.common.SafeCallback1;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指令控制
 * <p>
 * controlDevice 以 header（namespace、name、messageId）和 payload 组成请求，返回本次请求的 messageId
 */
@NBSInstrumented
public final class TVSDeviceControl {

    private final TVSDevice device;

    public TVSDeviceControl(String productId, String dsn) {
        device = TVSTSKM.createDevice(productId, dsn);
    }

    /**
     * Turns the push-bind result into the string callback shape, with success reported as "{}";
     * callback must be non-null here because it is called directly.
     */
    public void bindDevice(final TVSCallback1<String> callback) {
        LoginProxy.getInstance().bindPushDevice(device, new TVSCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess("{}");
            }

            @Override
            public void onError(int errCode) {
                callback.onError(errCode);
            }
        });
    }

    /**
     * Returns null without sending when building the JSON throws, and reports
     * ERR_INVALID_PARAMETERS if a callback was given; payload is parsed via init and nested under
     * "payload" as an object, not embedded as a string.
     */
    public String controlDevice(String namespace, String name, String payload, TVSCallback1<String> callback) {
        String messageId = generateMessageId();

        JSONObject jsonRequest;

        try {
            JSONObject jsonHeader = new JSONObject();
            jsonHeader.put("namespace", namespace);
            jsonHeader.put("name", name);
            jsonHeader.put("messageId", messageId);

            JSONObject jsondata = new JSONObject();
            jsondata.put("header", jsonHeader);
            jsondata.put("payload", NBSJSONObjectInstrumentation.init(payload));

            jsonRequest = jsondata;
        } catch (JSONException e) {
            if (callback != null) {
                callback.onError(ErrCode.ERR_INVALID_PARAMETERS);
            }
            return null;
        }

        String json = NBSJSONObjectInstrumentation.toString(jsonRequest);
        TVSTSKM.sendRequest(device, "__app_logic__", "multi_terminal_sync", json, new SafeCallback1<>(callback));

        return messageId;
    }

    /**
     * The current time in milliseconds as a decimal string, so a time of 1234 ms gives "1234";
     * calls within the same millisecond share an id.
     */
    private static String generateMessageId() {
        return String.valueOf(System.currentTimeMillis());
    }

}
