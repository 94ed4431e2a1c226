package com.xiaomi.hy.dj.purchase;

/** A one-time product, by its charge code. */
public class UnrepeatPurchase extends Purchase {
    private String chargeCode;

    public String getChargeCode() {
        return chargeCode;
    }
}
