/*
 * Supplies the HTTP side of game requests. Bodies are form-encoded from the fields of the protobuf
 * request, and JSON replies are mapped back to protobuf according to the command name. A default
 * server config is installed when none is set. Because the BaseRequest constructor calls init,
 * serverConfig is ready before any subclass constructor body runs.
 */
package com.xiaomi.hy.dj.channel;

import android.content.Context;
import android.text.TextUtils;

import com.google.protobuf.GeneratedMessage;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.xiaomi.hy.dj.model.AppInfo;
import com.xiaomi.hy.dj.utils.ParamUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

@NBSInstrumented
public abstract class BaseGameRequest extends BaseRequest {
    public BaseGameRequest(Context context, String command, AppInfo appInfo) {
        super(context, command, appInfo);
    }

    public GeneratedMessage parseResponseData(byte[] data) {
        GeneratedMessage generatedMessage = null;
        JSONObject json;
        try {
            String text = new String(data, "UTF-8");
            try {
                json = NBSJSONObjectInstrumentation.init(text);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Only the anonymous login command has a JSON mapping. Any other command gets null
            // here, so execute over HTTP returns whatever response already held.
            BaseResponse anonymousLoginResponse = this.command.equals("gamesdk.account.anonymouslogin") ? AnonymousLoginResponse.fromJson(json) : null;
            if (anonymousLoginResponse != null) {
                this.retCode = anonymousLoginResponse.getRetCode();
                generatedMessage = anonymousLoginResponse.toMessage();
            }
            return generatedMessage;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Returning true lets sendMilink retry over HTTP after a Milink failure, and makes execute go
     * straight to HTTP once MilinkManager.useHttp is set.
     */
    public boolean shouldFallbackToHttp() {
        return true;
    }

    public void init() {
        if (this.serverConfig == null) {
            this.serverConfig = new DefaultServerConfig();
        }
    }

    public String buildHttpBody() {
        if (this.request == null) {
            return null;
        }
        try {
            String param = ParamUtils.toParamString(this.request.getAllFields());
            if (TextUtils.isEmpty(param)) {
                return null;
            }
            // The whole field string becomes the single parameter p after URL encoding; for
            // example, a=1 becomes p=a%3D1.
            StringBuilder stringBuilder = new StringBuilder("p=");
            stringBuilder.append(URLEncoder.encode(param, "UTF-8"));
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
