/*
 * Callback for a sort click, passing a boolean sort flag.
 */
package com.ks.kaishustory.adapter.groupadapter;

public interface ISortClick {
    void clickToSort(boolean isSort);
}
