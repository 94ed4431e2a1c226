// Stand-in for the China Telecom one-click sign-in SDK (cn.com.chinatelecom), which no registry serves. Carrier
// sign-in is not available here, so no pre-login code or token ever comes; the app falls back to SMS login.
package cn.com.chinatelecom.account.api;

import android.content.Context;

public class CtAuth {
    private static final CtAuth INSTANCE = new CtAuth();

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, TraceLogger traceLogger) {
    }
}
