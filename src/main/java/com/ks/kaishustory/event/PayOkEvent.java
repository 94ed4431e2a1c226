/*
 * Event carrying paid ids and an order number in two parallel field pairs; which pair is set
 * depends on the constructor, and the other pair stays null.
 */
package com.ks.kaishustory.event;

import java.util.ArrayList;
import java.util.List;

public class PayOkEvent {
    public List<Integer> productids;
    public String orderNo;
    public ArrayList<Integer> dataids;
    public String orderno;

    public PayOkEvent() {
    }

    public PayOkEvent(ArrayList<Integer> dataids, String orderNo) {
        this.dataids = dataids;
        this.orderNo = orderNo;
    }

    /**
     * Overloads resolve on the argument's static type: an ArrayList picks the constructor above
     * (dataids, orderNo), and any other List picks this one (productids, orderno).
     */
    public PayOkEvent(List<Integer> productids, String orderno) {
        this.productids = productids;
        this.orderno = orderno;
    }
}
