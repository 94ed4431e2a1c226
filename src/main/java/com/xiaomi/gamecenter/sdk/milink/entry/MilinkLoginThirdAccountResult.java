/*
 * Decodes a third-party account login reply into an AccountProto LoginRsp, mapping the short JSON
 * keys onto the protobuf fields.
 */
package com.xiaomi.gamecenter.sdk.milink.entry;

import com.google.protobuf.GeneratedMessage;

import org.json.JSONObject;
import org.xiaomi.gamecenter.milink.msg.AccountProto;

public class MilinkLoginThirdAccountResult extends MilinkBaseResult {

    private long uuid;
    private String serviceToken;
    private String nickname;
    private String headimgurl;

    public MilinkLoginThirdAccountResult(JSONObject json) {
        if (json == null) return;
        // The server's keys differ from the field names: code feeds retCode and st feeds
        // serviceToken, so the JSON layout must use these keys.
        retCode = json.optInt("code");
        uuid = json.optLong("uuid");
        serviceToken = json.optString("st");
        nickname = json.optString("nickname");
        headimgurl = json.optString("headimgurl");
    }

    public static MilinkLoginThirdAccountResult parse(JSONObject json) {
        // Returns a new object for any input, including null.
        return new MilinkLoginThirdAccountResult(json);
    }

    @Override
    public final GeneratedMessage toMessage() {
        AccountProto.LoginRsp.Builder builder = AccountProto.LoginRsp.newBuilder();
        builder.setRetCode(retCode);
        builder.setUuid(uuid);
        builder.setServiceToken(serviceToken);
        builder.setNickname(nickname);
        builder.setHeadimgurl(headimgurl);
        return builder.build();
    }
}
