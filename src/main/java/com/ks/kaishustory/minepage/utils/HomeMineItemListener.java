/*
 * Callback that reports a clicked item's position.
 */
package com.ks.kaishustory.minepage.utils;

public interface HomeMineItemListener {
    void onHomeMineItemClick(int position);
}
