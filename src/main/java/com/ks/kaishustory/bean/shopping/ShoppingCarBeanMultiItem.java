package com.ks.kaishustory.bean.shopping;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One row of the cart list. Item types (see ShoppingCartAdapterNew): 10000 valid product, 10001
 * invalid product, 10002 recommended product, 10003 recommendation title, 10004 empty cart,
 * 10005 invalid-products title, 10006 full-reduction group title, 10007 valid product inside a
 * full-reduction group, 10008 product of group type 4.
 */
public class ShoppingCarBeanMultiItem implements MultiItemEntity {

    public int itemType;
    public ShoppingCartItemBean shoppingCartItemBean;
    public ShoppingCartRecommendData.RecommendProduct shoppingCartRecommendData;
    /** The group title row that a product row belongs to, or null. */
    public ShoppingCarBeanMultiItem titleItem;
    /** On a full-reduction title: the promotion of the group. */
    public ShoppingCartPromotionBean promotionBean;
    /** On a full-reduction title: the selected product rows of the group, each once. */
    public Set<ShoppingCarBeanMultiItem> selectedSkuList = new LinkedHashSet<>();
    /** On a full-reduction title: the reduction that the selected rows earn. */
    public double reductionPrice;
    public String groupRelationId;
    public String groupLink;
    public String groupName;
    public int positionInAll;
    public boolean isFirstInList;
    public boolean isLastInList;

    public ShoppingCarBeanMultiItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /** The cart grid has 6 spans: recommended products fill half a row, every other row the whole width. */
    public int getSpanSize() {
        return itemType == 10002 ? 3 : 6;
    }

    public static ShoppingCarBeanMultiItem createProductItem(int itemType, ShoppingCartItemBean bean, ShoppingCarBeanMultiItem titleItem) {
        ShoppingCarBeanMultiItem item = new ShoppingCarBeanMultiItem(itemType);
        item.shoppingCartItemBean = bean;
        item.titleItem = titleItem;
        return item;
    }

    public static ShoppingCarBeanMultiItem createActivityTitleItem(int itemType, ShoppingCartPromotionBean promotionBean) {
        ShoppingCarBeanMultiItem item = new ShoppingCarBeanMultiItem(itemType);
        item.promotionBean = promotionBean;
        return item;
    }

    public static ShoppingCarBeanMultiItem invlidTitleItem() {
        return new ShoppingCarBeanMultiItem(10005);
    }

    public static ShoppingCarBeanMultiItem createCartEmptyItem() {
        return new ShoppingCarBeanMultiItem(10004);
    }

    public static ShoppingCarBeanMultiItem createCartRecommendProductItemTitle() {
        return new ShoppingCarBeanMultiItem(10003);
    }

    public static ShoppingCarBeanMultiItem createCartRecommendProductItem(ShoppingCartRecommendData.RecommendProduct product) {
        ShoppingCarBeanMultiItem item = new ShoppingCarBeanMultiItem(10002);
        item.shoppingCartRecommendData = product;
        return item;
    }
}
