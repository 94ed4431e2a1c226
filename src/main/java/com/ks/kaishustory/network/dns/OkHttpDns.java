/*
 * Creates the HTTPDNS service once for the whole process and hands it out.
 */
package com.ks.kaishustory.network.dns;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;

/**
 * Holds the HTTPDNS service of the app.
 */
public class OkHttpDns {
    private static final String ACCOUNT_ID = "YOUR_HTTPDNS_ACCOUNT_ID";
    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile OkHttpDns sInstance;
    private final HttpDnsService mHttpDnsService;

    private OkHttpDns(Context context) {
        mHttpDnsService = HttpDns.getService(context, ACCOUNT_ID);
    }

    public static OkHttpDns getInstance(Context context) {
        if (sInstance == null) {
            synchronized (OkHttpDns.class) {
                if (sInstance == null) {
                    // Keeps the application context so the singleton holds no Activity. Only the
                    // first caller's context is used, and later ones are ignored.
                    sInstance = new OkHttpDns(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public HttpDnsService getHttpDnsService() {
        return mHttpDnsService;
    }
}
