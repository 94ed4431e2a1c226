/*
 * Reads a request id and a template string from the data of a result reply. Instances come only
 * from create, since the constructor is private.
 */
package com.g.bratanix.response;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public final class TemplateResponse extends ResultResponse {
    public String reqId;
    public String template;

    private TemplateResponse(String s) {
        super(s);
        // With empty data both fields stay null. Parsed data lacking either key gives an empty
        // string for that field.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jobj = NBSJSONObjectInstrumentation.init(data);
                reqId = jobj.optString("reqId", "");
                template = jobj.optString("template", "");
            } catch (Exception ignored) {
            }
        }
    }

    public static TemplateResponse create(String jsonData) {
        return new TemplateResponse(jsonData);
    }
}
