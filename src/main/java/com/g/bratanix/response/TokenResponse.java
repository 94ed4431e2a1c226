/*
 * Reads the phone number, token and expiry from the data of a result reply, with no check for
 * empty data first.
 */
package com.g.bratanix.response;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public final class TokenResponse extends ResultResponse {
    public String pn;
    public String token;
    public long expiredTime;

    public TokenResponse(String s) {
        super(s);
        try {
            // Any failure, including a missing key, is swallowed and stops the copy. Fields after
            // the failing one keep their defaults: null, or 0 for expiredTime.
            JSONObject jsonobject = NBSJSONObjectInstrumentation.init(data);
            pn = jsonobject.getString("pn");
            token = jsonobject.getString("token");
            expiredTime = jsonobject.getLong("expiredTime");
        } catch (Throwable e) {

        }
    }
}
