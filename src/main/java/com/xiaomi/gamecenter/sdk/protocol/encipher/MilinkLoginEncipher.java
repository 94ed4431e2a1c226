/*
 * Returns the login encipher URL, copying the ProDefine constant into a static cache on the first
 * call and returning the cache afterward.
 */
package com.xiaomi.gamecenter.sdk.protocol.encipher;

import com.xiaomi.gamecenter.sdk.protocol.ProDefine;

public class MilinkLoginEncipher implements UrlProvider {
    private static String cachedUrl = null;

    @Override
    public final String getUrl() {
        if (cachedUrl == null) {
            cachedUrl = ProDefine.MILINK_LOGIN_ENCIPHER;
        }
        return cachedUrl;
    }
}
