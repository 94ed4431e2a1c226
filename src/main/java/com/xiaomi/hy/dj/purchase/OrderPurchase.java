package com.xiaomi.hy.dj.purchase;

/** The payment of an order that the payment server has already made (its order id). */
public class OrderPurchase extends Purchase {
    private String miOrderId;
    private String displayName;
    private String feeValue;

    public String getMiOrderId() {
        return miOrderId;
    }

    public void setMiOrderId(String miOrderId) {
        this.miOrderId = miOrderId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFeeValue() {
        return feeValue;
    }

    public void setFeeValue(String feeValue) {
        this.feeValue = feeValue;
    }
}
