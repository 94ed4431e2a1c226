// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library, 2.x): not served by Maven Central (JitPack only).
package com.chad.library.adapter.base.entity;

/** An item that tells its own view type to BaseMultiItemQuickAdapter. */
public interface MultiItemEntity {
    int getItemType();
}
