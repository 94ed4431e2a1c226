package com.ks.kaishustory.utils.netchange;

import android.content.Context;

import com.ks.kaishustory.KsApplication;

/**
 * The network watcher of the app; it works with the application's context.
 */
public class NetworkListener {
    private static final NetworkListener INSTANCE = new NetworkListener();

    private NetworkListener() {
    }

    public static NetworkListener getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return KsApplication.getContext();
    }
}
