/*
 * Reuses KsApiManager's client building and proxy cache for the shopping server by overriding only
 * baseUrl.
 */
package com.ks.kaishustory.network.shopping.net;

import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.request.HttpRequestHelper;

/**
 * The Retrofit services of the shopping server ({@link HttpConfigHelper#getShoppingRequestUrl}).
 */
public class KsShoppingApiManager extends KsApiManager {
    /**
     * A separate instance from KsApiManager's, so it has its own Retrofit client and proxies.
     */
    private static volatile KsShoppingApiManager sInstance;

    private KsShoppingApiManager() {
    }

    public static KsShoppingApiManager getInstance() {
        if (sInstance == null) {
            synchronized (KsShoppingApiManager.class) {
                if (sInstance == null) {
                    sInstance = new KsShoppingApiManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    protected String baseUrl() {
        // Read each time the client is built; without a shopping setting this is the API server's
        // address.
        return HttpConfigHelper.getShoppingRequestUrl(HttpRequestHelper.getBuildTarget());
    }
}
