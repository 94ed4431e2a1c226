package com.xiaomi.hy.dj.model;

import java.io.Serializable;

/** The paying app: id, key, the payment ways it offers, and the id of the caller waiting for the result. */
public class AppInfo implements Serializable {
    private final String appid;
    private final String appkey;
    private final String[] paymentList;
    private final long callId;

    public AppInfo(String appid, String appkey, String[] paymentList, long callId) {
        this.appid = appid;
        this.appkey = appkey;
        this.paymentList = paymentList;
        this.callId = callId;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public String[] getPaymentList() {
        return paymentList;
    }

    public long getCallId() {
        return callId;
    }
}
