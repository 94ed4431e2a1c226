package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.homepage.data.api.HomeApiService;
import com.ks.kaishustory.network.KsApiManager;

/**
 * Server calls of read-along (ban du) pieces.
 */
public class HomeBanDuNetRepository {
    private HomeApiService getApiService() {
        return KsApiManager.getInstance().getProxy(HomeApiService.class);
    }
}
