/*
 * Serializes a token together with the operator type, the controller's newOperatorType, process
 * id, phone and nested base info, plus gyuid, signature and timestamp.
 */
package com.g.bratanix.request;

import com.bratanix.cta.LoginController2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public final class TokenRequest extends BaseRequest {
    public String gyuid;
    public BaseInfo baseInfo;
    public int operatorType;
    public String token;
    public String processId;
    public String phone;

    @Override
    public final String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gyuid", gyuid);
            jsonObject.put("sign", sign());
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("operatorType", operatorType);
            // Read from the LoginController2 singleton at serialization time, as in the operator
            // info request.
            jsonObject.put("newOperatorType", LoginController2.getInstance().newOperatorType);
            jsonObject.put("token", token);
            jsonObject.put("phone", phone);
            jsonObject.put("processId", processId);
            jsonObject.put("baseInfo", baseInfo.toJson());
        } catch (Throwable e) {
        }
        // The catch takes any Throwable, so toJson never propagates a failure and returns whatever
        // keys were put before it.
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }
}
