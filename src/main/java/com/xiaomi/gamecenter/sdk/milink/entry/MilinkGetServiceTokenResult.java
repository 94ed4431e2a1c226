/*
 * Wraps a service-token reply: reads retCode and serviceToken from JSON and rebuilds them as a
 * GetServiceTokenRsp.
 */
package com.xiaomi.gamecenter.sdk.milink.entry;

import com.google.protobuf.GeneratedMessage;

import org.json.JSONObject;
import org.xiaomi.gamecenter.milink.msg.LoginProto;

public class MilinkGetServiceTokenResult extends MilinkBaseResult {
    private String serviceToken;

    public MilinkGetServiceTokenResult(JSONObject json) {
        // A null object leaves retCode at 0 and the token unset; a missing key gives an empty
        // token.
        if (json == null) return;
        retCode = json.optInt("retCode");
        serviceToken = json.optString("serviceToken");
    }

    public static MilinkGetServiceTokenResult parse(JSONObject json) {
        // Never returns null, unlike the anonymous-login parser.
        return new MilinkGetServiceTokenResult(json);
    }

    @Override
    public final GeneratedMessage toMessage() {
        LoginProto.GetServiceTokenRsp.Builder builder = LoginProto.GetServiceTokenRsp.newBuilder();
        builder.setRetCode(retCode);
        builder.setServiceToken(serviceToken);
        return builder.build();
    }
}
