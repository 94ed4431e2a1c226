/*
 * Event in two forms: a clear-data flag alone, or an order number, data source and product id with
 * isClearData left false.
 */
package com.ks.kaishustory.event.vip;

public class OppoContinuityMonthDataEvent {
    public boolean isClearData;
    public String orderno;
    public int datafrom;
    public int productid;

    /**
     * In this form, orderno stays null and the two ints stay 0.
     */
    public OppoContinuityMonthDataEvent(boolean isClearData) {
        this.isClearData = isClearData;
    }

    public OppoContinuityMonthDataEvent(String orderno, int datafrom, int productid) {
        this.orderno = orderno;
        this.datafrom = datafrom;
        this.productid = productid;
    }
}
