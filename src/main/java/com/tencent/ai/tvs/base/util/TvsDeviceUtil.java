/*
 * Splits a token of the form appkey:accessToken at its first colon.
 */
package com.tencent.ai.tvs.base.util;

import android.support.annotation.NonNull;

public final class TvsDeviceUtil {
    private TvsDeviceUtil() {

    }

    @NonNull
    public static String getAppKey(String aStrToken) {
        // Example: "abc:x:y" gives appkey "abc" and access token "x:y". With no colon, both
        // methods return an empty string.
        final int aIdx = aStrToken.indexOf(':');
        final String appkey = (aIdx != -1) ? aStrToken.substring(0, aIdx) : "";
        return appkey;
    }

    @NonNull
    public static String getAppAccessToken(String aStrToken) {
        final int aIdx = aStrToken.indexOf(':');
        final String appAccessToken = (aIdx != -1) ? aStrToken.substring(aIdx + 1) : "";

        return appAccessToken;
    }
}
