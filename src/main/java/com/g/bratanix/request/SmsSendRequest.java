/*
 * Serializes a request to send an SMS code: message type, phone number, country, SMS type, an
 * extension object and the nested base info, along with gyuid, timestamp and signature.
 */
package com.g.bratanix.request;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public final class SmsSendRequest extends BaseRequest {

    public String type;
    public String phoneNumber;
    public BaseInfo baseInfo;
    public String country;
    public String gyuid;
    public String smsType;
    public JSONObject ext;

    @Override
    public final String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("pn", phoneNumber);
            jsonObject.put("country", country);
            jsonObject.put("gyuid", gyuid);
            jsonObject.put("smsType", smsType);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("sign", sign());
            // ext is put as the JSONObject itself, so it appears as a nested object. A null ext
            // omits the key.
            jsonObject.put("ext", ext);
            // baseInfo goes last. A null baseInfo throws, the exception is caught, and every other
            // key stays in place.
            jsonObject.put("baseInfo", baseInfo.toJson());
        } catch (Exception e) {
            e.toString();
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }
}
