/*
 * Callback asking the list to scroll to the given position.
 */
package com.ks.kaishustory.adapter.groupadapter;

public interface ILastTimeClick {
    void clickToScroll(int scrollToPosition);
}
