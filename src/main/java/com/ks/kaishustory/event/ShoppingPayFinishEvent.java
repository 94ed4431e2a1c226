/*
 * Event carrying an order id string, which is null from the empty constructor.
 */
package com.ks.kaishustory.event;

public class ShoppingPayFinishEvent {

    public String orderId;

    public ShoppingPayFinishEvent() {
    }

    public ShoppingPayFinishEvent(String orderId) {
        this.orderId = orderId;
    }
}
