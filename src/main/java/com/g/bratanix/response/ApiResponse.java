/*
 * Parses a server reply that uses errno, errmsg and data keys into one object. parse never throws
 * and never returns null.
 */
package com.g.bratanix.response;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public final class ApiResponse {
    public int code;
    public String data;
    private String message;

    /**
     * Empty or null input, or text that fails to parse, leaves code at 0 with data and message
     * null. Valid JSON without errno gives -1. A nested data object comes back as its JSON text:
     * {"errno":0,"data":{"a":1}} yields code 0 and data {"a":1}.
     */
    public static ApiResponse parse(String json) {
        ApiResponse apiResponse = new ApiResponse();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
                String msg = jobj.optString("errmsg", "");
                String data = jobj.optString("data", "");
                int code = jobj.optInt("errno", -1);
                apiResponse.data = data;
                apiResponse.code = code;
                apiResponse.message = msg;
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return apiResponse;
    }
}
