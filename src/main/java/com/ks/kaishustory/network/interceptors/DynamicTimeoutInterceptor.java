/*
 * Shortens connect and read timeouts to five seconds for any request whose xTimeout header is
 * exactly "1"; other requests proceed with the chain's own timeouts.
 */
package com.ks.kaishustory.network.interceptors;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * desc: 根据请求头判断是否需要将超时时间修改成5s
 */
public class DynamicTimeoutInterceptor implements Interceptor {
    public static final int MINI_TIME = 5;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String headerOfTime = request.header("xTimeout");
        Chain newChain = chain;
        // Only the literal "1" matches; a missing header gives null and leaves the chain
        // unchanged.
        if ("1".equals(headerOfTime)) {
            newChain = newChain
                    .withConnectTimeout(MINI_TIME, TimeUnit.SECONDS)
                    .withReadTimeout(MINI_TIME, TimeUnit.SECONDS)
                    .withReadTimeout(MINI_TIME, TimeUnit.SECONDS);
        }
        Response response = newChain.proceed(request);
        return response;
    }
}
