/*
 * Builds an anonymous login request for a game app from device and channel details, and converts
 * the server's reply back into a protobuf message. The constructor fills the request message once,
 * and buildQueryString later encrypts its fields into a single p parameter. Replies arrive either
 * as raw protobuf bytes, handled by parseResponse, or as AES-encrypted JSON text, handled by
 * parseResult; both record retCode on success.
 */
package com.xiaomi.gamecenter.sdk.milink;

import android.content.Context;
import android.text.TextUtils;

import cn.com.wali.basetool.utils.AESEncryption;

import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wali.gamecenter.report.utils.ZSIMInfo;
import com.xiaomi.gamecenter.sdk.GeneralStatInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.milink.entry.MilinkAppLoginResult;
import com.xiaomi.gamecenter.sdk.milink.entry.MilinkBaseResult;
import com.xiaomi.gamecenter.sdk.protocol.MessageMethod;
import com.xiaomi.gamecenter.sdk.protocol.ProDefine;
import com.xiaomi.gamecenter.sdk.protocol.encipher.MilinkLoginEncipher;
import com.xiaomi.gamecenter.sdk.utils.ChannelPreference;
import com.xiaomi.gamecenter.sdk.utils.DeviceInfo2;
import com.xiaomi.gamecenter.sdk.utils.UserAgentUtil;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.xiaomi.gamecenter.milink.msg.LoginProto;

@NBSInstrumented
public class MilinkAppLoginReq extends MilinkBaseRequest {
    /**
     * Caller-supplied key, also appended to the app id to form the device number.
     */
    public String anonymousKey;

    public MilinkAppLoginReq(Context c, String key, MiAppEntry entry) {
        super(c, "gamesdk.account.anonymouslogin.v2", entry);
        method = MessageMethod.POST;
        anonymousKey = key;
        LoginProto.AnonymousLoginV2Req.Builder builder = LoginProto.AnonymousLoginV2Req.newBuilder();
        // The app id must parse as a long, or NumberFormatException escapes the constructor. The
        // device number joins the two strings: app id 123 and key ab give 123ab.
        builder.setDevAppId(Long.parseLong(entry.getAppId()));
        builder.setDeviceNo(entry.getAppId() + key);

        // Falls back to reading the IMSI from the SIM when none is cached.
        String imsi = GeneralStatInfo.getImsi();
        // A failing SIM lookup is only printed, which leaves imsi empty, so the field is simply
        // not set.
        try {
            if (TextUtils.isEmpty(imsi)) {
                imsi = ZSIMInfo.getIMSI(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(imsi)) {
            builder.setImsi(imsi);
        }
        builder.setSdkVersion("SDK_APP_" + "2.1.0");
        String imei = DeviceInfo2.imei;
        // Protobuf string setters reject null, so a missing IMEI is sent as an empty string.
        if (TextUtils.isEmpty(imei)) {
            imei = "";
        }
        builder.setImei(imei);
        builder.setUa(UserAgentUtil.getUserAgent(c));
        builder.setChannel(DeviceInfo2.getChannel(c));
        builder.setCurrentChannel(DeviceInfo2.getChannel(c));
        builder.setImeiMd5(DeviceInfo2.imeiMd5);
        builder.setFirstChannel(ChannelPreference.getFirstChannel(c, entry.getAppId()));

        requestMessage = builder.build();
    }

    @Override
    public final GeneratedMessage parseResponse(byte[] data) throws InvalidProtocolBufferException {
        // Binary path: the bytes are a serialized response, and malformed data throws
        // InvalidProtocolBufferException to the caller instead of returning null.
        LoginProto.AnonymousLoginV2Rsp rsp = LoginProto.AnonymousLoginV2Rsp.parseFrom(data);
        if (rsp != null) {
            retCode = rsp.getRetCode();
        }
        return rsp;
    }

    @Override
    public final String buildQueryString() {
        // Returns null when no message was built or encryption fails; otherwise the whole query is
        // one p parameter holding the URL-encoded AES ciphertext of the encoded fields.
        if (requestMessage == null) {
            return null;
        }
        String p = null;

        try {
            String key = FieldsEncoder.encode(requestMessage.getAllFields());
            p = "p=" + URLEncoder.encode(AESEncryption.encrypt(key.getBytes(), ProDefine.AES_KEY), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return p;
    }

    @Override
    public final GeneratedMessage parseResult(byte[] data) {
        try {
            // Text path: the body is decrypted with the same AES key used for requests. If the
            // text is not JSON, root stays null, parse gives null, and the method returns null
            // without touching retCode.
            String result = new String(data, "UTF-8");
            result = AESEncryption.decrypt(result, ProDefine.AES_KEY);
            JSONObject root = null;
            try {
                root = NBSJSONObjectInstrumentation.init(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            MilinkBaseResult baseResult = MilinkAppLoginResult.parse(root);
            if (baseResult != null) {
                retCode = baseResult.getRetCode();
                return baseResult.toMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void initEncipher() {
        // Created on first call and reused after that.
        if (encipher == null) encipher = new MilinkLoginEncipher();
    }

    @Override
    public final String getRequestPath() {
        return ProDefine.APP_LOGIN_PATH;
    }
}
