/*
 * Holds an anonymous login result decoded from the HTTP JSON reply, read from the keys retCode,
 * openid and session. toMessage turns it into the same protobuf message that the Milink path
 * produces, so callers of BaseRequest.execute get one message type from either transport.
 */
package com.xiaomi.hy.dj.channel;

import com.google.protobuf.GeneratedMessage;
import com.xiaomi.hy.dj.pb.AnonymousLogin;

import org.json.JSONObject;

public class AnonymousLoginResponse extends BaseResponse {
    private long openId;
    private String session;

    /**
     * optInt, optLong and optString return 0, 0 and an empty string for missing keys, so a reply
     * without openid gives openId 0 instead of failing. A null json leaves session null.
     */
    public AnonymousLoginResponse(JSONObject json) {
        if (json != null) {
            this.retCode = json.optInt("retCode");
            this.openId = json.optLong("openid");
            this.session = json.optString("session");
        }
    }

    public static AnonymousLoginResponse fromJson(JSONObject json) {
        return json == null ? null : new AnonymousLoginResponse(json);
    }

    public GeneratedMessage toMessage() {
        com.xiaomi.hy.dj.pb.AnonymousLogin.AnonymousLoginRsp.Builder newBuilder = AnonymousLogin.AnonymousLoginRsp.newBuilder();
        newBuilder.setOpenId(this.openId);
        newBuilder.setRetCode(this.retCode);
        newBuilder.setSession(this.session);
        return newBuilder.build();
    }

    public void setOpenId(long openId) {
        this.openId = openId;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getSession() {
        return this.session;
    }

    public long getOpenId() {
        return this.openId;
    }
}
