/*
 * Builds one Retrofit client per manager from the address baseUrl() gives, and hands out each
 * service interface wrapped in a dynamic proxy backed by ProxyHandler. getProxy builds the client
 * on first use and caches one proxy per interface. initRetrofit rebuilds the client and empties
 * that cache, so it must be called after the server address changes. Every request first gets the
 * common headers, then page-log requests are moved to the log server.
 */
package com.ks.kaishustory.network;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.NetConstant;
import com.ks.kaishustory.converter.FastJsonConverterFactory;
import com.ks.kaishustory.network.interceptors.DynamicTimeoutInterceptor;
import com.ks.kaishustory.proxy.ProxyHandler;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.TokenUtil;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the Retrofit services of the API server (its address from {@link HttpConfigHelper}) and
 * hands them out behind {@link ProxyHandler}, which refreshes the token and retries.
 */
public class KsApiManager {
    private static final int TIMEOUT_SECONDS = 15;
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile KsApiManager sInstance;

    private Retrofit mRetrofit;
    /**
     * One proxy per service interface, built from mRetrofit. Like mRetrofit, it is only touched
     * inside the synchronized methods.
     */
    private final Map<Class<?>, Object> mProxies = new HashMap<>();

    protected KsApiManager() {
    }

    /**
     * Returns the base manager only. KsShoppingApiManager keeps its own instance, with its own
     * client and proxy cache.
     */
    public static KsApiManager getInstance() {
        if (sInstance == null) {
            synchronized (KsApiManager.class) {
                if (sInstance == null) {
                    sInstance = new KsApiManager();
                }
            }
        }
        return sInstance;
    }

    protected String baseUrl() {
        return HttpRequestHelper.getRequestUrl();
    }

    /**
     * (Re)builds the client for the current server address; the services are built again on
     * their next use.
     */
    public synchronized void initRetrofit() {
        // Both steps run under the same lock as getProxy, so no caller gets a proxy from the old
        // client once the new one is set. Proxies already handed out keep the old address.
        mRetrofit = buildRetrofit(baseUrl());
        mProxies.clear();
    }

    /**
     * Builds a new OkHttpClient on each call, with 15-second connect, read and write timeouts.
     * Interceptors run in the order added: headers first, then the page-log redirect, then
     * DynamicTimeoutInterceptor.
     */
    static Retrofit buildRetrofit(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new CommonParamsInterceptor())
                .addInterceptor(new LogServerInterceptor())
                .addInterceptor(new DynamicTimeoutInterceptor())
                .build();
        // HttpConfigHelper's addresses always end in '/', which Retrofit requires of a base URL.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The service of that interface, its calls going through the token proxy.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getProxy(Class<T> service) {
        if (mRetrofit == null) {
            initRetrofit();
        }
        Object proxy = mProxies.get(service);
        if (proxy == null) {
            T real = mRetrofit.create(service);
            // The proxy implements only service and passes each call to ProxyHandler, which holds
            // the Retrofit implementation.
            proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new ProxyHandler(real));
            mProxies.put(service, proxy);
        }
        // The cast holds because the map stores, under each interface, only a proxy built for that
        // interface.
        return (T) proxy;
    }

    /**
     * Adds the app's common parameters (token, user, device, channel, version) as headers.
     */
    static class CommonParamsInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            header(builder, NetConstant.Params.TOKEN, TokenUtil.getToken());
            header(builder, NetConstant.Params.USERID, LoginController.getMasterUserId());
            header(builder, NetConstant.Params.APPID, HttpConfigHelper.getAppId());
            header(builder, NetConstant.Params.DEVICE_ID, TokenUtil.getDeviceid());
            header(builder, NetConstant.Params.CHANNELID, ChannelUtils.getUmengChannel());
            header(builder, NetConstant.Params.CLIENTFORM, DeviceUtils.getChannelmsg());
            header(builder, NetConstant.Params.PLATFORM, DeviceUtils.getPlatform());
            header(builder, NetConstant.Params.APPVERSION, DeviceUtils.getVersionName());
            header(builder, NetConstant.Params.DEVICE, DeviceUtils.getDeviceModel());
            return chain.proceed(builder.build());
        }

        private static void header(Request.Builder builder, String name, String value) {
            // Null or empty values add no header. builder.header replaces any header of that name
            // that the service method declared.
            if (value != null && value.length() > 0) {
                builder.header(name, asciiOnly(value));
            }
        }

        /**
         * OkHttp rejects header values with characters outside printable ASCII, so those are
         * dropped: "Café 9" becomes "Caf 9". A value made only of such characters still sends an
         * empty header.
         */
        private static String asciiOnly(String value) {
            StringBuilder sb = new StringBuilder(value.length());
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if (c >= 0x20 && c < 0x7f) {
                    sb.append(c);
                }
            }
            return sb.toString();
        }
    }

    /**
     * The behaviour logs (the services' access-log hosts, path /v1/pagelog/) go to the log server
     * of the setting ({@link HttpConfigHelper#getLogRequestUrl}).
     */
    static class LogServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (request.url().encodedPath().startsWith("/v1/pagelog/")) {
                // The log address is read from the settings on every matching request, so a
                // changed setting applies without calling initRetrofit.
                HttpUrl server = HttpUrl.parse(HttpConfigHelper.getLogRequestUrl(HttpRequestHelper.getBuildTarget()));
                // If HttpUrl cannot parse the log address, the request still goes to the API
                // server.
                if (server != null) {
                    request = request.newBuilder().url(request.url().newBuilder()
                            .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build();
                }
            }
            return chain.proceed(request);
        }
    }
}
