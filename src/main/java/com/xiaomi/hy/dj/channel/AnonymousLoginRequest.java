/*
 * Builds a guest-login request whose protobuf body holds the app's channel and developer app id,
 * sent under the command "gamesdk.account.anonymouslogin". Reply bytes are parsed into
 * AnonymousLoginRsp, and its return code is kept in retCode. getUrlPath gives the HTTP path used
 * when the call goes over HTTP.
 */
package com.xiaomi.hy.dj.channel;

import android.content.Context;

import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.hy.dj.model.AppInfo;
import com.xiaomi.hy.dj.pb.AnonymousLogin;
import com.xiaomi.hy.dj.utils.ChannelUtils2;
import com.xiaomi.hy.dj.utils.ServiceManager;

public class AnonymousLoginRequest extends BaseGameRequest {
    public AnonymousLoginRequest(Context context, AppInfo appInfo) {
        super(context, "gamesdk.account.anonymouslogin", appInfo);
        // The request carries the channel and the numeric app id.
        com.xiaomi.hy.dj.pb.AnonymousLogin.AnonymousLoginReq.Builder newBuilder = AnonymousLogin.AnonymousLoginReq.newBuilder();
        newBuilder.setChannel(ChannelUtils2.getChannel(this.context));
        ServiceManager.getInstance().refresh();
        // Long.parseLong throws NumberFormatException if the app id is null or not a decimal
        // number, so construction fails before the request is built.
        newBuilder.setDevAppId(Long.parseLong(appInfo.getAppid()));
        this.request = newBuilder.build();
    }

    public GeneratedMessage parseResponse(byte[] data) throws InvalidProtocolBufferException {
        AnonymousLogin.AnonymousLoginRsp loginRsp = AnonymousLogin.AnonymousLoginRsp.parseFrom(data);
        if (loginRsp != null) {
            // retCode keeps its earlier value when no reply is parsed; execute logs whatever value
            // it holds.
            this.retCode = loginRsp.getRetCode();
        }
        return loginRsp;
    }

    public String getUrlPath() {
        return "/fpassport/loginGuest";
    }
}
