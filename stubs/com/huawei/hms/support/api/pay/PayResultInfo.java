// Stand-in for the Huawei HMS agent and HMS SDK (com.huawei.android.hms.agent, com.huawei.hms), which no registry
// serves. A payment app and its sign-in: there are no Huawei Mobile Services here, so every call answers
// "not available" and nothing is ever reported paid or signed in.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
    private int returnCode;
    private String errMsg;
    private String orderID;
    private String amount;
    private String requestId;
    private String sign;

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getAmount() {
        return amount;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSign() {
        return sign;
    }
}
