/*
 * Event that exposes a keyword string through its getter only.
 */
package com.ks.kaishustory.event;

public class ShoppingSearchKeyBackEvent {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
