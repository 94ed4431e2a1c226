package com.xiaomi.gamecenter.sdk.entry;

/** One purchase: the app's order number and the amount in fen. */
public class MiBuyInfo {
    private String cpOrderId;
    private int feeValue;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public int getFeeValue() {
        return feeValue;
    }

    public void setFeeValue(int feeValue) {
        this.feeValue = feeValue;
    }
}
