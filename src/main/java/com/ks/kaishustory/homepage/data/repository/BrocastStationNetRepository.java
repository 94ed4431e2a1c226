package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.homepage.data.api.HomeApiService;
import com.ks.kaishustory.network.KsApiManager;

/**
 * Server calls of the broadcast station (morning call, bedtime).
 */
public class BrocastStationNetRepository {
    private HomeApiService getApiService() {
        return KsApiManager.getInstance().getProxy(HomeApiService.class);
    }
}
