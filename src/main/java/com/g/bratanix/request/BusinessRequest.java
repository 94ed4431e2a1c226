/*
 * Serializes a business event for one phone number and account, with the identifiers and two type
 * fields as flat keys plus the nested base info. Unlike most request bodies here, it adds no sign
 * key.
 */
package com.g.bratanix.request;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public final class BusinessRequest extends BaseRequest {

    public String phoneNumber;
    public String accountId;
    public String businessId;
    public String mType;
    public String iType;
    public String gyuid;
    public BaseInfo baseInfo;

    @Override
    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            // The phone number goes out under the short key pn. Null fields are dropped from the
            // object rather than written as null.
            json.put("pn", phoneNumber);
            json.put("accountId", accountId);
            json.put("businessId", businessId);
            json.put("mType", mType);
            json.put("iType", iType);
            json.put("gyuid", gyuid);
            json.put("timestamp", timestamp);
            json.put("baseInfo", baseInfo.toJson());
        } catch (Exception e) {
            e.toString();
        }
        return NBSJSONObjectInstrumentation.toString(json);
    }
}
