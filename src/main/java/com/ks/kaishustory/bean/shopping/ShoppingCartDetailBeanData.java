/*
 * Holds a cart as one response: items come grouped in CartItemListBean entries, each group with a
 * type, relation id, link and name over its own sku list. Totals and discount amounts sit beside
 * the groups as doubles.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class ShoppingCartDetailBeanData extends PublicUseBean<ShoppingCartDetailBeanData> {
    public List<CartItemListBean> cartItemList;
    /**
     * An int, not a boolean, so callers compare it with a value rather than testing it directly.
     */
    public int checkedAll;
    public double totalPrice;
    public double discountAmount;
    public double skuTotalPrice;
    public double vipDiscountAmount;
    public String vipDiscountAmountDesc;
    public double fullReduceDiscountAmount;
    public double couponDiscountAmount;

    public static class CartItemListBean implements Serializable {
        public int groupType;
        public String groupRelationId;
        public String groupLink;
        public String groupName;
        public List<ShoppingCartItemBean> skuList;

    }
}
