/*
 * Holds the fields of a decoded anonymous-login JSON reply and rebuilds them as an
 * AnonymousLoginV2Rsp protobuf.
 */
package com.xiaomi.gamecenter.sdk.milink.entry;

import com.google.protobuf.GeneratedMessage;

import org.json.JSONObject;
import org.xiaomi.gamecenter.milink.msg.LoginProto;

public class MilinkAppLoginResult extends MilinkBaseResult {
    private long openId;
    private String session;
    private long fuid;

    public MilinkAppLoginResult(JSONObject json) {
        // Missing keys fall back to 0 or an empty string through the opt accessors, so a partial
        // reply still yields a usable object.
        if (json == null) return;
        retCode = json.optInt("retCode");
        openId = json.optLong("openId");
        session = json.optString("session");
        fuid = json.optLong("fuid");
    }

    public static MilinkAppLoginResult parse(JSONObject json) {
        // Unlike the other result parsers, a null object gives null here rather than an empty
        // result.
        if (json == null) return null;
        return new MilinkAppLoginResult(json);
    }

    @Override
    public final GeneratedMessage toMessage() {
        LoginProto.AnonymousLoginV2Rsp.Builder builder = LoginProto.AnonymousLoginV2Rsp.newBuilder();
        builder.setRetCode(retCode);
        builder.setSession(session);
        builder.setFuid(fuid);
        builder.setOpenId(openId);
        return builder.build();
    }
}
