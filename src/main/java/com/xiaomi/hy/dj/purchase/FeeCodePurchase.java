package com.xiaomi.hy.dj.purchase;

/** A purchase of a given amount under a charge code. */
public class FeeCodePurchase extends Purchase {
    private String feeValue;
    private String chargeCode;

    public String getFeeValue() {
        return feeValue;
    }

    public String getChargeCode() {
        return chargeCode;
    }
}
