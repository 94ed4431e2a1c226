/*
 * Callback fired when the groups should be sorted again.
 */
package com.ks.kaishustory.adapter.groupadapter;

public interface IGroupSortListener {
    void groupSort();
}
