/*
 * Serializes a gyuid, the inherited timestamp, a signature and the nested base info into one flat
 * JSON object. If baseInfo is null, the Throwable catch returns the object without the baseInfo
 * key.
 */
package com.g.bratanix.request;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public final class BaseInfoRequest extends BaseRequest {
    public String gyuid;
    public BaseInfo baseInfo;

    @Override
    public final String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gyuid", gyuid);
            jsonObject.put("sign", sign());
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("baseInfo", baseInfo.toJson());
        } catch (Throwable e) {
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }
}
