/*
 * Serializes a check of an SMS code, sending the code, its source type, the phone number under pn,
 * gyuid, timestamp, signature and nested base info.
 */
package com.g.bratanix.request;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public final class SmsVerifyRequest extends BaseRequest {

    public String smsCode;
    public String srcType;
    public String gyuid;
    public String phoneNumber;
    public BaseInfo baseInfo;

    @Override
    public final String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("smsCode", smsCode);
            jsonObject.put("srcType", srcType);
            jsonObject.put("gyuid", gyuid);
            jsonObject.put("pn", phoneNumber);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("sign", sign());
            // All other keys are already set here, so a failure in base info serialization drops
            // only baseInfo from the output.
            jsonObject.put("baseInfo", baseInfo.toJson());
        } catch (Exception e) {
            e.toString();
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }
}
