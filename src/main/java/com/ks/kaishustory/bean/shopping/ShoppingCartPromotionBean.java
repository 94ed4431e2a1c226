/*
 * Describes one promotion on a sku with a tag, price, start and limit times and discount steps.
 * The int type and status codes are interpreted only by the small boolean helpers.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartPromotionBean implements Serializable {
    public int skuPromotionType;
    public String skuPromotionTag;
    public String skuPromotionPrice;
    public long skuPromotionStartTime;
    public long skuPromotionLimitTime;
    /**
     * Only the values 0 and 1 are named by the helpers. Any other status makes isMiaoShaIng,
     * isMiaoshaYuGao and isYugaoSkuCanBuy all false.
     */
    public int skuPromotionStatus;
    public List<ShoppingPromotionActivityReturnInfo.DiscountStep> discountStepList;

    /** 12: flash sale (miaosha). */
    public boolean isMiaoshaPromotion() {
        return skuPromotionType == 12;
    }

    /** 13: pre-sale (yugao). */
    public boolean isYugaoPromotion() {
        return skuPromotionType == 13;
    }

    /** Status 1: the promotion has started. */
    public boolean isMiaoShaIng() {
        return skuPromotionStatus == 1;
    }

    /** Status 0: the flash sale has not started yet. */
    public boolean isMiaoshaYuGao() {
        return skuPromotionStatus == 0;
    }

    /**
     * Tests the same status 1 as isMiaoShaIng, so for a pre-sale entry being buyable and being
     * started are one condition.
     */
    public boolean isYugaoSkuCanBuy() {
        return skuPromotionStatus == 1;
    }
}
