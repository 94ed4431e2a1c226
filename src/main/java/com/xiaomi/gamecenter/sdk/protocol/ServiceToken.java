package com.xiaomi.gamecenter.sdk.protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * The service token that a game-center login leaves for an app id. No login reaches the service in
 * this build, so no token is ever kept and get answers null.
 */
public class ServiceToken {
    private static final Map<String, ServiceToken> TOKENS = new HashMap<>();

    public static synchronized ServiceToken get(String appId) {
        return TOKENS.get(appId);
    }
}
