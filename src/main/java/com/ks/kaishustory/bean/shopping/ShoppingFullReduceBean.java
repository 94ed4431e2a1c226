package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the products of a full-reduction activity (or of a coupon), with the activity's
 * steps or the coupon.
 */
public class ShoppingFullReduceBean extends PublicUseBean<ShoppingFullReduceBean> {
    private List<ShoppingProductPromotionPrice> productPromotionPriceList;
    private boolean more;
    private ShoppingPromotionActivityReturnInfo promotionActivityReturnInfo;
    public CouponInfo coupon;

    public List<ShoppingProductPromotionPrice> getProductPromotionPriceList() {
        return productPromotionPriceList;
    }

    public void setProductPromotionPriceList(List<ShoppingProductPromotionPrice> productPromotionPriceList) {
        this.productPromotionPriceList = productPromotionPriceList;
    }

    /** Whether a further page exists. */
    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public ShoppingPromotionActivityReturnInfo getPromotionActivityReturnInfo() {
        return promotionActivityReturnInfo;
    }

    public void setPromotionActivityReturnInfo(ShoppingPromotionActivityReturnInfo promotionActivityReturnInfo) {
        this.promotionActivityReturnInfo = promotionActivityReturnInfo;
    }

    /** The coupon whose products are listed. */
    public static class CouponInfo implements Serializable {
    }
}
