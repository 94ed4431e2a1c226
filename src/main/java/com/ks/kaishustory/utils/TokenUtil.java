/*
 * Keeps request identifiers in static fields. Token, refresh token, device id and session code are
 * read from SPUtils on demand while the cached value is empty, and their setters write both the
 * field and SPUtils; the bind token, ssid, sid and szlm id live only in memory. getToken prefers
 * the bind token, then the stored token, then a default string chosen by build target. Token
 * access is synchronized on the class, while access to the other fields is not. Setting the
 * token-ready flag or a non-empty szlm id uploads the current szlm id through BridgeDelegate.
 */
package com.ks.kaishustory.utils;

import android.text.TextUtils;

import com.ks.kaishustory.BridgeDelegate;
import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.lib_base.R;

/**
 * @desc token
 */
public class TokenUtil {

    private static String token;
    private static String tokenForBind;
    private static String mRefreshToken;
    private static String deviceid;
    private static String sessioncode;
    private static String ssid;
    private static String sid;
    private static String szlmId;
    /**
     * Set through the setters below and cleared together by resetSzlmInfo.
     */
    private static boolean tokenIsReady = false, szlmIdIsReady = false;

    public static String getToken() {
        synchronized (TokenUtil.class) {
            if (TextUtils.isEmpty(tokenForBind)) {
                if (TextUtils.isEmpty(token)) {
                    token = (String) SPUtils.get("token", "");
                    // The default is returned without being cached, so SPUtils is read again on
                    // each call while nothing is stored.
                    if(TextUtils.isEmpty(token)){
                        return getDefaultToken();
                    }
                    return token;
                }
                return token;
            }
            return tokenForBind;
        }
    }

    public static boolean isDefaultToken(){
        // True when neither a bind token nor a stored token exists, or when the stored token
        // equals the default.
        return getDefaultToken().equals(getToken());
    }

    private static String getDefaultToken(){
        // Build targets 2 and 3 take default_token_normal, and every other target takes
        // default_token_test.
        if(HttpConfigHelper.getBuildTarget() != 2
                && HttpConfigHelper.getBuildTarget() != 3){
            return KsApplication.getContext().getResources().getString(R.string.default_token_test);
        }else {
            return KsApplication.getContext().getResources().getString(R.string.default_token_normal);
        }
    }
    public static String getRefreshToken() {
        synchronized (TokenUtil.class) {
            if (TextUtils.isEmpty(mRefreshToken)) {
                // An empty stored value is returned but leaves the field empty, so the next call
                // reads SPUtils again.
                mRefreshToken = (String) SPUtils.get("refresh_token", "");
                return mRefreshToken;
            }
            return mRefreshToken;
        }
    }

    public static String getDeviceid() {
        if (TextUtils.isEmpty(deviceid)) {
            deviceid = (String) SPUtils.get("deviceid", "");
            return deviceid;
        }
        return deviceid;
    }

    public static String getSessioncode() {
        if (TextUtils.isEmpty(sessioncode)) {
            sessioncode = (String) SPUtils.get("sessioncode", "");
            return sessioncode;
        }
        return sessioncode;
    }

    public static void putToken(String token) {
        synchronized (TokenUtil.class) {
            TokenUtil.token = token;
            SPUtils.put("token", token);
        }
    }

    public static void putTokenForBind(String tokenForBind) {
        synchronized (TokenUtil.class) {
            // Kept only in memory, and overrides the stored token in getToken until set back to
            // null or empty.
            TokenUtil.tokenForBind = tokenForBind;
        }
    }

    public static void putRefreshToken(String refreshToken) {
        synchronized (TokenUtil.class) {
            TokenUtil.mRefreshToken = refreshToken;
            SPUtils.put("refresh_token", refreshToken);
        }
    }

    public static void putDeviceid(String deviceids) {
        deviceid = deviceids;
        SPUtils.put("deviceid", deviceids);
        String native_deviceid = (String) SPUtils.get("native_deviceid", "");
        // native_deviceid is written only while it is empty, so it keeps the first device id ever
        // put.
        if (TextUtils.isEmpty(native_deviceid)) {
            SPUtils.put("native_deviceid", deviceids);
        }
    }

    public static void putSessioncode(String sessioncodes) {
        sessioncode = sessioncodes;
        SPUtils.put("sessioncode", sessioncodes);
    }

    public static String getSsid() {
        // A null value is returned as an empty string.
        return ssid == null ? "" : ssid;
    }

    public static void setSsid(String ssid) {
        TokenUtil.ssid = ssid;
    }

    public static String getSid() {
        return sid == null ? "" : sid;
    }

    public static void setSid(String sid) {
        TokenUtil.sid = sid;
    }

    public static String getSzlmId() {
        return szlmId == null ? "" : szlmId;
    }

    public static void setSzlmId(String szlmId) {
        TokenUtil.szlmId = szlmId;
        // A null or empty id is stored but does not trigger an upload.
        if (!TextUtils.isEmpty(szlmId)) {
            setSzlmIdIsReady(true);
        }
    }

    public static void setTokenIsReady(boolean tokenIsReady) {
        TokenUtil.tokenIsReady = tokenIsReady;
        // Uploads on every call, whatever the flag value.
        reportSZLMId();
    }

    private static void setSzlmIdIsReady(boolean szlmIdIsReady) {
        TokenUtil.szlmIdIsReady = szlmIdIsReady;
        reportSZLMId();
    }

    private static void reportSZLMId() {
        // Sends the current szlmId, which may still be null.
        BridgeDelegate.getInstance().shuzimUpload(szlmId);
    }

    /**
     * Only the flags are cleared; the szlm id itself is kept.
     */
    public static void resetSzlmInfo() {
        tokenIsReady = false;
        szlmIdIsReady = false;
    }
}
