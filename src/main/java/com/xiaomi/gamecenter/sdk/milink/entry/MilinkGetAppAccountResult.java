/*
 * Reads an app-account login reply from JSON, keeping the account id, nickname, session and last
 * login time, and rebuilds it as a GetLoginAppAccountRsp protobuf.
 */
package com.xiaomi.gamecenter.sdk.milink.entry;

import com.google.protobuf.GeneratedMessage;

import org.json.JSONObject;
import org.xiaomi.gamecenter.milink.msg.LoginProto;

public class MilinkGetAppAccountResult extends MilinkBaseResult {
    private long appAccountId;
    private String nickName;
    private String session;
    private long lastLoginTime;

    public MilinkGetAppAccountResult(JSONObject json) {
        // Absent keys default to 0 or empty strings; a null object leaves every field at its Java
        // default.
        if (json == null) return;
        retCode = json.optInt("retCode");
        appAccountId = json.optLong("appAccountId");
        nickName = json.optString("nickName");
        session = json.optString("session");
        lastLoginTime = json.optLong("lastLoginTime");
    }

    public static MilinkGetAppAccountResult parse(JSONObject json) {
        // Returns a new object for any input, including null.
        return new MilinkGetAppAccountResult(json);
    }

    @Override
    public final GeneratedMessage toMessage() {
        LoginProto.GetLoginAppAccountRsp.Builder builder = LoginProto.GetLoginAppAccountRsp.newBuilder();
        builder.setRetCode(retCode);
        builder.setAppAccountId(appAccountId);
        builder.setNickName(nickName);
        builder.setSession(session);
        builder.setLastLoginTime(lastLoginTime);
        return builder.build();
    }
}
