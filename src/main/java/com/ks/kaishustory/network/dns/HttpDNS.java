package com.ks.kaishustory.network.dns;

import android.content.Context;
import android.text.TextUtils;

/**
 * Helpers of the HTTPDNS interceptor.
 */
public class HttpDNS {

    /**
     * Whether the phone sends its traffic through a proxy (then HTTPDNS is not used).
     */
    public static boolean detectIfProxyExist(Context context) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port);
    }

    /**
     * The url with its host replaced by the resolved address.
     */
    public static String getIpUrl(String url, String host, String ip) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(host) || TextUtils.isEmpty(ip)) {
            return url;
        }
        return url.replaceFirst(host, ip);
    }
}
