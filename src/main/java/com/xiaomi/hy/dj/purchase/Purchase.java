package com.xiaomi.hy.dj.purchase;

import java.io.Serializable;

/** One purchase: the app's order number and the app's own user data that goes with it. */
public class Purchase implements Serializable {
    private String cpOrderId;
    private String cpUserInfo;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getCpUserInfo() {
        return cpUserInfo;
    }
}
