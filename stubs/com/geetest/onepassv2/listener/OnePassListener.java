// Stand-in for the GeeTest one-click sign-in SDKs (com.geetest.onelogin, com.geetest.onepassv2), which no registry
// serves. Carrier sign-in is not available here; the app falls back to SMS login. Only the listener types are
// needed.
package com.geetest.onepassv2.listener;

import org.json.JSONObject;

public abstract class OnePassListener {
    public abstract void onTokenSuccess(JSONObject result);

    public abstract void onTokenFail(JSONObject result);
}
