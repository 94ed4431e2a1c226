/*
 * Returns the SDK encipher URL: the online entry of urls, or the sandbox entry when debugMode is
 * SANDBOX, recomputed and written to cachedUrl on every call.
 */
package com.xiaomi.gamecenter.sdk.protocol.encipher;

import com.xiaomi.gamecenter.sdk.entry.DebugMode;
import com.xiaomi.gamecenter.sdk.protocol.ProDefine;

public class SdkEncipher implements UrlProvider {
    private static String cachedUrl = null;
    private String[] urls;
    private DebugMode debugMode = DebugMode.ONLINE;

    public SdkEncipher() {
        urls = new String[]{ProDefine.SDK_ENCIPHER_ONLINE, ProDefine.SDK_ENCIPHER_SANDBOX};
    }

    @Override
    public final String getUrl() {
        cachedUrl = urls[0];
        if (debugMode == DebugMode.SANDBOX) {
            cachedUrl = urls[1];
        } 
        return cachedUrl;
    }
}
