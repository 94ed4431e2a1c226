// Stand-in for the Aliyun HTTPDNS SDK (com.alibaba.sdk.android.httpdns), which the registry does not serve; it
// needs the Aliyun HTTPDNS service. No host is resolved here (the answer is null), so requests keep their host
// name and go through the system resolver.
package com.alibaba.sdk.android.httpdns;

public interface DegradationFilter {
    boolean shouldDegradeHttpDNS(String hostName);
}
