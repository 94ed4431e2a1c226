/*
 * A reply bean of a purchase check: whether the item was bought, a title and a message for the
 * user, a message type and a user id.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class CheckCardBuyBean implements Serializable {
    private boolean isBuy;
    private String title;
    private String message;
    private int msgType;
    /**
     * An int, while LoginController hands out the master user's id as a String, so the two must be
     * converted before they are compared.
     */
    private int clientUserId;

    /**
     * Named isIsBuy: the is prefix of a boolean getter added to the field's name, isBuy.
     */
    public boolean isIsBuy() {
        return isBuy;
    }

    public void setIsBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getClientUserId() {
        return clientUserId;
    }

    public void setClientUserId(int clientUserId) {
        this.clientUserId = clientUserId;
    }
}
