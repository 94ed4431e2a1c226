/*
 * Wraps a coupon from either the product detail data or the order coupon data as a list entry
 * whose item type comes from the coupon type. The factory methods map coupon types 1, 2 and 3 to
 * TYPE_1, TYPE_2 and TYPE_3, and getItemType hands that value to the multi-type adapter to choose
 * a row layout.
 */
package com.ks.kaishustory.bean.shopping;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ShoppingPromotionTicketMultiItem implements MultiItemEntity{

	public static final int TYPE_1 = 1000;
	public static final int TYPE_2 = 2000;
	public static final int TYPE_3 = 3000;


    private int type;
    public ShoppingPDetailCouponBeanData.ShoppingDetailCouponBean mShoppingDetailCouponBean;
    public ShoppingOrderCouponResultData.CreateOrderCouponItemBean createOrderCouponItemBean;


    /**
     * Each constructor fills only one of the two coupon fields; the other stays null.
     */
    public ShoppingPromotionTicketMultiItem(ShoppingPDetailCouponBeanData.ShoppingDetailCouponBean b,int type) {
        mShoppingDetailCouponBean = b;
        this.type = type;
    }

	public ShoppingPromotionTicketMultiItem(ShoppingOrderCouponResultData.CreateOrderCouponItemBean b, int type) {
		createOrderCouponItemBean = b;
		this.type = type;
	}


    public static ShoppingPromotionTicketMultiItem createItemType(ShoppingPDetailCouponBeanData.ShoppingDetailCouponBean b){
		if(b.getCouponType()==1){
			return new ShoppingPromotionTicketMultiItem(b,TYPE_1);
		}else if(b.getCouponType()==2){
			return new ShoppingPromotionTicketMultiItem(b,TYPE_2);
		}else if(b.getCouponType()==3){
			return new ShoppingPromotionTicketMultiItem(b,TYPE_3);
		}
		// Any coupon type other than 1, 2 or 3, for example 0, yields null, so callers must filter
		// it out before adding it to a list.
		return null;
	}

	public static ShoppingPromotionTicketMultiItem createItemTypeForOrder(ShoppingOrderCouponResultData.CreateOrderCouponItemBean b){
		if(b.getCouponType()==1){
			return new ShoppingPromotionTicketMultiItem(b,TYPE_1);
		}else if(b.getCouponType()==2){
			return new ShoppingPromotionTicketMultiItem(b,TYPE_2);
		}else if(b.getCouponType()==3){
			return new ShoppingPromotionTicketMultiItem(b,TYPE_3);
		}
		return null;
	}
	@Override
	public int getItemType() {
		return type;
	}
}
