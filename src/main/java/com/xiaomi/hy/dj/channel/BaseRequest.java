/*
 * Sends a protobuf request through MilinkManager and falls back to HTTP when that fails and the
 * subclass allows it. Subclasses fill request and supply the URL path, the body builder and two
 * parsers: one for MiLink packet data and one for HTTP bodies. execute picks the transport from
 * the static MilinkManager.useHttp flag and shouldFallbackToHttp, stores the parsed reply in
 * response and returns it. The first HTTP fallback sets useHttp, so later requests that allow
 * fallback skip MiLink entirely. serverConfig must be set before any HTTP path runs.
 */
package com.xiaomi.hy.dj.channel;

import android.content.Context;
import android.text.TextUtils;

import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.hy.dj.log.Logger2;
import com.xiaomi.hy.dj.model.AppInfo;
import com.xiaomi.hy.dj.http.HttpRequest;
import com.xiaomi.hy.dj.http.HttpResponse;
import com.xiaomi.hy.dj.http.HttpUtils;
import com.xiaomi.hy.dj.net.http.NetworkUtils;

public abstract class BaseRequest {
    protected AppInfo appInfo;
    protected String command;
    protected Context context;
    protected RequestMethod method = RequestMethod.GET;
    protected GeneratedMessage request;
    protected GeneratedMessage response;
    /**
     * Stays -1 until a parser sets it; execute logs this value as the response code.
     */
    protected int retCode = -1;
    /**
     * Not assigned in this class; sendHttp uses its getAlgorithm() value as the URL base.
     */
    protected CryptoCodec serverConfig;
    /**
     * True only on the instance that first switched MilinkManager.useHttp on; execute uses it to
     * label the log as "milink->http".
     */
    private boolean usedHttpFallback = false;

    public abstract String getUrlPath();

    public abstract GeneratedMessage parseResponse(byte[] data) throws InvalidProtocolBufferException;

    public abstract GeneratedMessage parseResponseData(byte[] data);

    public abstract boolean shouldFallbackToHttp();

    public BaseRequest(Context context, String command, AppInfo appInfo) {
        this.context = context;
        this.command = command;
        this.appInfo = appInfo;
        init();
    }

    public BaseRequest(String command, AppInfo appInfo) {
        this.command = command;
        this.appInfo = appInfo;
        init();
    }

    /**
     * Called from both constructors, so an override runs before the subclass's own field
     * initializers and constructor body.
     */
    public void init() {
    }

    /**
     * Returning null or "" makes sendHttp give up without sending, so only subclasses that
     * override this can use HTTP.
     */
    public String buildHttpBody() {
        return null;
    }

    protected PacketData buildPacket() {
        PacketData packetData = new PacketData();
        packetData.setCommand(this.command);
        packetData.setData(this.request.toByteArray());
        return packetData;
    }

    private GeneratedMessage sendMilink() {
        try {
            // With no request built, nothing is sent and no fallback is tried.
            if (this.request == null) {
                return null;
            }
            PacketData packetData = MilinkManager.getInstance().sendSync(buildPacket());
            NetworkUtils.checkNetwork(this.context);
            if (packetData != null) {
                int busiCode = packetData.getBusiCode();
                packetData.getMnsCode();
                // Business codes 515, 519 and 520 are treated as failures: the reply is not
                // parsed, the codes are logged, and HTTP may be tried.
                if (!(busiCode == 515 || busiCode == 519 || busiCode == 520)) {
                    try {
                        // A parse failure leaves response as it was, which leads to the fallback
                        // branch below when it is null.
                        this.response = parseResponse(packetData.getData());
                    } catch (InvalidProtocolBufferException ignored) {
                    }
                    if (this.response != null) {
                        if (this.retCode != 200) {
                            int i = this.retCode;
                        }
                    } else {
                        StringBuilder sb = new StringBuilder("Milink request busCode:");
                        sb.append(busiCode);
                        sb.append(",mnsCode:");
                        sb.append(packetData.getMnsCode());
                        Logger2.warn(sb.toString());
                        if (shouldFallbackToHttp()) {
                            sendHttp();
                        }
                    }
                    return this.response;
                }
                StringBuilder sb2 = new StringBuilder("Milink request busCode:");
                sb2.append(busiCode);
                sb2.append(",mnsCode:");
                sb2.append(packetData.getMnsCode());
                Logger2.warn(sb2.toString());
                if (shouldFallbackToHttp()) {
                    sendHttp();
                }
                return this.response;
            }
            Logger2.warn("Milink response is null");
            if (shouldFallbackToHttp()) {
                sendHttp();
            }
            return this.response;
        } catch (Exception e) {
            e.printStackTrace();
            return this.response;
        }
    }

    private GeneratedMessage sendHttp() {
        // Only the first fallback flips the shared flag and logs the switch; later calls skip this
        // block.
        if (!MilinkManager.useHttp) {
            this.usedHttpFallback = true;
            MilinkManager.useHttp = true;
            Logger2.warn(">>>>>MILINK REQUEST ERROR, USE HTTP REQUEST<<<<<");
        }
        String algorithm = this.serverConfig.getAlgorithm();
        String urlPath = getUrlPath();
        // Trims one trailing '/' from the base and adds a leading '/' to the path, so base "x/"
        // and path "p" join as "x/p" with no doubled slash.
        if (algorithm.endsWith("/")) {
            algorithm = algorithm.substring(0, algorithm.length() - 1);
        }
        if (!urlPath.startsWith("/")) {
            StringBuilder sb = new StringBuilder("/");
            sb.append(urlPath);
            urlPath = sb.toString();
        }
        byte[] body = null;
        String url = "";
        // For GET, the body string goes into the query: path "/p" becomes "/p?" followed by the
        // body.
        if (this.method == RequestMethod.GET) {
            if (!urlPath.endsWith("?")) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(urlPath);
                sb2.append("?");
                urlPath = sb2.toString();
            }
            String buildHttpBody = buildHttpBody();
            if (TextUtils.isEmpty(buildHttpBody)) {
                return null;
            }
            StringBuilder sb3 = new StringBuilder();
            sb3.append(algorithm);
            sb3.append(urlPath);
            sb3.append(buildHttpBody);
            url = sb3.toString();
            StringBuilder sb4 = new StringBuilder("Http request get url:");
            sb4.append(algorithm);
            sb4.append(urlPath);
            // Only the base and path are logged, not the query text.
            Logger2.warn(sb4.toString());
        } else {
            StringBuilder sb5 = new StringBuilder();
            sb5.append(algorithm);
            sb5.append(urlPath);
            String postUrl = sb5.toString();
            String buildHttpBody2 = buildHttpBody();
            if (TextUtils.isEmpty(buildHttpBody2)) {
                return null;
            }
            try {
                // For POST, the same body string is sent as UTF-8 bytes to the URL with no query.
                body = buildHttpBody2.getBytes("UTF-8");
                StringBuilder sb7 = new StringBuilder("Http request post url:");
                sb7.append(postUrl);
                Logger2.warn(sb7.toString());
                url = postUrl;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // Sent with the HTTP method that matches this.method.
        HttpRequest httpRequest = HttpRequest.create(url, this.method == RequestMethod.GET ? HttpRequest.HttpMethod.GET : HttpRequest.HttpMethod.POST, body, null, false);
        HttpResponse httpResponse = HttpUtils.execute(this.context, httpRequest);
        // A missing reply, a non-200 status or an empty body returns null and leaves response
        // unchanged.
        if (httpResponse == null || httpResponse.getStatusCode() != 200 || httpResponse.getBody().length <= 0) {
            Logger2.warn("milink http response is null");
            return null;
        }
        // The HTTP parser's result replaces any response from the MiLink attempt.
        this.response = parseResponseData(httpResponse.getBody());
        return this.response;
    }

    /**
     * MiLink is used unless HTTP mode is already on and this request allows fallback; a request
     * that refuses fallback always goes through MiLink.
     */
    public GeneratedMessage execute() {
        StringBuilder sb2;
        if (!MilinkManager.useHttp || !shouldFallbackToHttp()) {
            sendMilink();
            if (this.response != null) {
                // The label shows whether this call switched to HTTP during its MiLink attempt.
                if (this.usedHttpFallback) {
                    sb2 = new StringBuilder("responseCode milink->http:");
                } else {
                    sb2 = new StringBuilder("responseCode milink:");
                }
                sb2.append(this.retCode);
                sb2.append(",command:");
                sb2.append(this.command);
                Logger2.warn(sb2.toString());
            }
        } else {
            // In HTTP mode there is no MiLink retry, so a failed HTTP call leaves response as it
            // was.
            sendHttp();
            if (this.response != null) {
                StringBuilder sb3 = new StringBuilder("responseCode http:");
                sb3.append(this.retCode);
                sb3.append(",command:");
                sb3.append(this.command);
                Logger2.warn(sb3.toString());
            }
        }
        return this.response;
    }
}
