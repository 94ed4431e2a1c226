/*
 * Codes sent as the type query value; the order-list fragment only ever sends the virtual or
 * physical code.
 */
package com.sobot.chat.data;

/**
 * @desc 全部的 0  虚拟的 1  实物 2
 */
public class OrderType {
    public static final int TYPE_ORDER_ALL = 0;
    public static final int TYPE_ORDER_VIRTUAL = 1;
    public static final int TYPE_ORDER_REAL = 2;
}
