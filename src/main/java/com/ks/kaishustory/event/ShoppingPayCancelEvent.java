/*
 * Event carrying an order id string, which is null from the empty constructor.
 */
package com.ks.kaishustory.event;

public class ShoppingPayCancelEvent {

    public String orderId;

    public ShoppingPayCancelEvent() {
    }

    public ShoppingPayCancelEvent(String orderId) {
        this.orderId = orderId;
    }
}
