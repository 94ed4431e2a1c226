/*
 * Extracts a risk level and the list of risk types from the data of a result reply.
 */
package com.g.bratanix.response;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public final class RiskInfoResponse extends ResultResponse {

    private String level;
    private String riskTypes;

    public RiskInfoResponse(String s) {
        super(s);
        // Skipped when data is null or empty, which leaves both fields null.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jobj = NBSJSONObjectInstrumentation.init(data);
                level = jobj.optString("level", "");
                // getJSONArray throws if riskType is missing or not an array. level is already set
                // by then, and riskTypes stays null. A present array is kept as its JSON text, for
                // example ["a","b"].
                JSONArray jsonArray = jobj.getJSONArray("riskType");
                riskTypes = NBSJSONArrayInstrumentation.toString(jsonArray);
            } catch (Exception ignored) {
            }
        }
    }
}
