package com.xiaomi.hy.dj.purchase;

/** A purchase of a given amount, shown under a name. */
public class FeePurchase extends Purchase {
    private String feeValue;
    private String displayName;

    public String getFeeValue() {
        return feeValue;
    }

    public String getDisplayName() {
        return displayName;
    }
}
