package com.xiaomi.gamecenter.sdk.milink;

import android.content.Context;

import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.protocol.MessageMethod;
import com.xiaomi.gamecenter.sdk.protocol.encipher.UrlProvider;

/**
 * A game-center request: a protobuf message for MiLink, or the same as an encrypted query over
 * HTTP. retCode stays -1 until a reply is parsed.
 */
public abstract class MilinkBaseRequest {
    protected Context context;
    protected String command;
    protected MiAppEntry appEntry;
    protected MessageMethod method = MessageMethod.GET;
    protected GeneratedMessage requestMessage;
    protected int retCode = -1;
    protected UrlProvider encipher;

    public MilinkBaseRequest(Context context, String command, MiAppEntry appEntry) {
        this.context = context;
        this.command = command;
        this.appEntry = appEntry;
        initEncipher();
    }

    /** Parses a MiLink reply. */
    public abstract GeneratedMessage parseResponse(byte[] data) throws InvalidProtocolBufferException;

    /** The HTTP query ("p=..."), or null when there is nothing to send. */
    public abstract String buildQueryString();

    /** Parses an HTTP reply into the message type that parseResponse gives. */
    public abstract GeneratedMessage parseResult(byte[] data);

    public abstract void initEncipher();

    public abstract String getRequestPath();
}
