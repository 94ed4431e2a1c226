/*
 * Wraps a batch of log entries for upload: the array goes under data.log, beside timestamp, sign
 * and gyuid.
 */
package com.g.bratanix.request;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public final class LogUploadRequest extends BaseRequest{
    public String gyuid;
    public JSONArray logs;

    @Override
    public final String toJson() {
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            // logs is stored by reference, so entries added to the array before serialization are
            // included. A null array leaves data as an empty object.
            params.put("log",logs);
            json.put("timestamp", timestamp);
            json.put("sign", sign());
            json.put("gyuid", gyuid);
            json.put("data", params);
        } catch (Exception e) {
            e.toString();
        }
        return NBSJSONObjectInstrumentation.toString(json);

    }
}
