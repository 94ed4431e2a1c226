/*
 * Puts the logged-in user's id into the WebView cookie store for the H5 domain of the current
 * build target.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.network.HttpConfigHelper;

/**
 * H5工具类
 */
public class KsWebViewUtils {

    /**
     * 将用户ID存入cookie中
     */
    public static void addUserIdToCookie(Context context) {
        // Below API 21, CookieSyncManager must be created before CookieManager is used, and it
        // must be synced afterwards. From API 21, flush writes the cookies to storage.
        if (android.os.Build.VERSION.SDK_INT < 21 && context != null) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);

        //put uid to cookie
        manager.setCookie(HttpConfigHelper.getH5Domain(HttpConfigHelper.getBuildTarget()), "uid=" + LoginController.getMasterUserId()  + ";path=/");

        if (android.os.Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            manager.flush();
        }
    }
}
