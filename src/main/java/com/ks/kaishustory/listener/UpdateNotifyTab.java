/*
 * Callback to update the count shown for the tab at a given position.
 */
package com.ks.kaishustory.listener;

public interface UpdateNotifyTab {
    void updateTabCount(int position, int count);
}
