// Stand-in for the GeeTest one-click sign-in SDKs (com.geetest.onelogin, com.geetest.onepassv2), which no registry
// serves. Carrier sign-in is not available here; the app falls back to SMS login. Only the listener types are
// needed.
package com.geetest.onelogin.listener;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {
    public abstract void onResult(JSONObject result);
}
