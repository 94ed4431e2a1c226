/*
 * Serializes operator information for the current gyuid: the caller-set operator type, the
 * ecountInfo object and the nested base info, plus a fixed version marker.
 */
package com.g.bratanix.request;

import com.bratanix.cta.LoginController2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public final class OperatorInfoRequest extends BaseRequest {
    public String gyuid;
    public BaseInfo baseInfo;
    public int operatorType;
    public JSONObject ecountInfo;

    @Override
    public final String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gyuid", gyuid);
            jsonObject.put("sign", sign());
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("ecountInfo", ecountInfo);
            jsonObject.put("operatorType", operatorType);
            // Read from the LoginController2 singleton each time toJson runs, so the value
            // reflects that controller's state at serialization, not when the fields were set.
            jsonObject.put("newOperatorType", LoginController2.getInstance().newOperatorType);
            // Always sent as the literal v2.
            jsonObject.put("operatorVersion", "v2");
            jsonObject.put("baseInfo", baseInfo.toJson());
        } catch (Exception e) {
            e.toString();
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }
}
