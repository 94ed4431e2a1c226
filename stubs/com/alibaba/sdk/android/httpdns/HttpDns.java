// Stand-in for the Aliyun HTTPDNS SDK (com.alibaba.sdk.android.httpdns), which the registry does not serve; it
// needs the Aliyun HTTPDNS service. No host is resolved here (the answer is null), so requests keep their host
// name and go through the system resolver.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public class HttpDns {
    private static HttpDnsService service;

    public static synchronized HttpDnsService getService(Context context, String accountId) {
        if (service == null) {
            service = new HttpDnsService() {
                private DegradationFilter filter;

                @Override
                public void setDegradationFilter(DegradationFilter degradationFilter) {
                    filter = degradationFilter;
                }

                @Override
                public String getIpByHostAsync(String host) {
                    return null;
                }
            };
        }
        return service;
    }
}
