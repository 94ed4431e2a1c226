package com.xiaomi.hy.dj.purchase;

/** A product that may be bought again, by its charge code and a quantity. */
public class RepeatPurchase extends Purchase {
    private String chargeCode;
    private String amout;

    public String getChargeCode() {
        return chargeCode;
    }

    public String getAmout() {
        return amout;
    }
}
