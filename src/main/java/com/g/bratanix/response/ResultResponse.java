/*
 * Parses the common reply envelope with result, msg and data keys. Subclasses call this
 * constructor first and then parse data, which holds the data value as text.
 */
package com.g.bratanix.response;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public class ResultResponse {
    public String data;
    public int result;
    public String msg;

    /**
     * Empty input or a parse failure leaves result 0 with data and msg null. Parsed JSON missing
     * result gives -1, so a result of 0 alone does not show that a reply was read.
     */
    protected ResultResponse(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jobj = NBSJSONObjectInstrumentation.init(s);
                String msg = jobj.optString("msg", "");
                String data = jobj.optString("data", "");
                int code = jobj.optInt("result", -1);
                this.data = data;
                this.result = code;
                this.msg = msg;
            } catch (Exception ignored) {
            }
        }
    }


    public static ResultResponse parse(String jsonData) {
        return new ResultResponse(jsonData);
    }
}
