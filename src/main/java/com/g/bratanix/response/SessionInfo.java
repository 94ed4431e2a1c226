/*
 * Parses a session description with sid, expire, etype and key into a SessionInfo whose fields are
 * never null after parse.
 */
package com.g.bratanix.response;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public final class SessionInfo {
    /**
     * The defaults match the parse fallbacks. An empty input, a failed parse and a reply missing a
     * key therefore all give the same values: empty strings and expire -1.
     */
    public String sid = "";
    public int expire = -1;
    public String etype = "";
    public String key = "";

    public static SessionInfo parse(String json) {
        SessionInfo sessionInfo = new SessionInfo();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
                String sid = jobj.optString("sid", "");
                String etype = jobj.optString("etype", "");
                String key = jobj.optString("key", "");
                // expire -1 marks a missing or non-numeric value. A numeric string such as "300"
                // is converted to 300.
                int expire = jobj.optInt("expire", -1);
                sessionInfo.key = key;
                sessionInfo.sid = sid;
                sessionInfo.etype = etype;
                sessionInfo.expire = expire;
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return sessionInfo;
    }
}
