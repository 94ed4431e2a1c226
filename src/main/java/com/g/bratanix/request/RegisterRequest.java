/*
 * Builds the registration body. create sets gyuid, base info and register id and stamps the
 * current time, while oaid stays a public field set separately. toJson writes them all flat, with
 * sign and the nested base info.
 */
package com.g.bratanix.request;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public final class RegisterRequest extends BaseRequest {

    public String oaid;
    private BaseInfo baseInfo;
    /**
     * The empty-string defaults apply only when the object is built without create. create
     * overwrites them even with null, and a null value then drops the key.
     */
    private String gyuid = "";
    private String registerId = "";

    public static RegisterRequest create(String gyuid, BaseInfo baseInfo, String registerId) {
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.gyuid = gyuid;
        registerRequest.baseInfo = baseInfo;
        registerRequest.registerId = registerId;
        registerRequest.setTimestamp(System.currentTimeMillis());
        return registerRequest;
    }

    @Override
    public final String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gyuid", gyuid);
            jsonObject.put("registerId", registerId);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("sign", sign());
            jsonObject.put("baseInfo", baseInfo.toJson());
            // oaid is written last, so it is skipped if the base info serialization before it
            // throws.
            jsonObject.put("oaid", oaid);
        } catch (Exception e) {
            e.toString();
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }
}
