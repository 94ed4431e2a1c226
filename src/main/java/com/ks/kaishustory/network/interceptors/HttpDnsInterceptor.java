/*
 * Rewrites each outgoing request to target an IP resolved through the HTTPDNS service instead of
 * system DNS. For every request it takes the service from the OkHttpDns singleton, installs a
 * degradation filter and asks for the host's IP. When an IP is available it swaps the URL for the
 * IP form and sets the Host header; when none is available the request goes out unchanged.
 */
package com.ks.kaishustory.network.interceptors;

import android.util.Log;

import com.alibaba.sdk.android.httpdns.DegradationFilter;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.network.dns.HttpDNS;
import com.ks.kaishustory.network.dns.OkHttpDns;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * desc: HttpDns的拦截器
 */
public class HttpDnsInterceptor implements Interceptor {
    private String TAG = "HttpDnsInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        String urlString = httpUrl.toString();
        String host = httpUrl.host();
        //通过HTTPDNS获取IP成功，进行URL替换和HOST头设置
        HttpDnsService httpDnsService = OkHttpDns.getInstance(KsApplication.getContext()).getHttpDnsService();
        HttpDnsService httpdns = httpDnsService;
        // Installed again on every request; the filter returns whatever HttpDNS.detectIfProxyExist
        // reports for the app context.
        httpdns.setDegradationFilter(new DegradationFilter() {

            @Override
            public boolean shouldDegradeHttpDNS(String hostName) {
                Log.d(TAG, "hostName= " + hostName);
                return HttpDNS.detectIfProxyExist(KsApplication.getContext());
            }
        });
        //getIpByHostAsync是异步解析，如果本地有缓存结果，会立即返回。
        String newIp = httpdns.getIpByHostAsync(host);
        Request.Builder builder = request.newBuilder();
        if (newIp != null) {
            String newUrl = HttpDNS.getIpUrl(urlString, host, newIp);
            builder.url(newUrl);
            // Keeps the original host name visible to the server once the URL names an IP.
            builder.header("host", host);
        }
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }
}
