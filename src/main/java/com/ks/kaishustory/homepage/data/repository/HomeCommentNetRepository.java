package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.homepage.data.api.HomeApiService;
import com.ks.kaishustory.network.KsApiManager;

/**
 * Server calls of story and special comments.
 */
public class HomeCommentNetRepository {
    private HomeApiService getApiService() {
        return KsApiManager.getInstance().getProxy(HomeApiService.class);
    }
}
