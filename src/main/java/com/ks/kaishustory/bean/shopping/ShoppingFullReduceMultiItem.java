/*
 * Wraps one ShoppingProductPromotionPrice for a multi-type list adapter; the wrapped value is
 * fixed at construction, and every instance reports item type 0.
 */
package com.ks.kaishustory.bean.shopping;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ShoppingFullReduceMultiItem implements MultiItemEntity {
    public final ShoppingProductPromotionPrice listBean;

    public ShoppingFullReduceMultiItem(ShoppingProductPromotionPrice listBean) {
        this.listBean = listBean;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
