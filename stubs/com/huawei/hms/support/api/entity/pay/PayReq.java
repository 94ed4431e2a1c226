// Stand-in for the Huawei HMS agent and HMS SDK (com.huawei.android.hms.agent, com.huawei.hms), which no registry
// serves. A payment app and its sign-in: there are no Huawei Mobile Services here, so every call answers
// "not available" and nothing is ever reported paid or signed in.
package com.huawei.hms.support.api.entity.pay;

public class PayReq {
    public String productName;
    public String productDesc;
    public String merchantId;
    public String applicationID;
    public String amount;
    public String requestId;
    public String country;
    public String currency;
    public int sdkChannel;
    public String url;
    public String urlVer;
    public String sign;
    public String merchantName;
    public String serviceCatalog;
    public String extReserved;
}
