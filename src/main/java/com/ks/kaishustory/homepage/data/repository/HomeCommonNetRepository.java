package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.homepage.data.api.HomeApiService;
import com.ks.kaishustory.network.KsApiManager;

/**
 * Server calls shared by the home pages.
 */
public class HomeCommonNetRepository {
    private HomeApiService getApiService() {
        return KsApiManager.getInstance().getProxy(HomeApiService.class);
    }
}
