/*
 * Reads the gyuid, cid and UMC settings from the data of a result reply.
 */
package com.g.bratanix.response;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public final class UmcConfigResponse extends ResultResponse {
    public String gyuid;
    public String cid;
    private boolean useUmc;
    private String uAppId;
    private String uAppKey;

    public UmcConfigResponse(String s) {
        super(s);
        // Empty data leaves all fields at their defaults. Once data parses, each missing key gets
        // an empty string or false, since only opt lookups are used.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jobj = NBSJSONObjectInstrumentation.init(data);
                gyuid = jobj.optString("gyuid", "");
                cid = jobj.optString("cid", "");
                // The server key isUseUMC maps to useUmc. A missing or non-boolean value gives
                // false.
                useUmc = jobj.optBoolean("isUseUMC", false);
                uAppId = jobj.optString("uAppId", "");
                uAppKey = jobj.optString("uAppKey", "");
            } catch (Exception ignored) {
            }
        }
    }
}
