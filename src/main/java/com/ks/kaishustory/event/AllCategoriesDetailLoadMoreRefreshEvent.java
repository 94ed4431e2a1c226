/*
 * An event carrying one int type; the no-argument constructor leaves it 0, and getType reads it
 * back.
 */
package com.ks.kaishustory.event;

public class AllCategoriesDetailLoadMoreRefreshEvent {
    private int type;

    public AllCategoriesDetailLoadMoreRefreshEvent() {
    }

    public AllCategoriesDetailLoadMoreRefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
