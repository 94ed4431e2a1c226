package com.ks.kaishustory.utils;

import com.ks.kaishustory.bean.shopping.ShoppingCarBeanMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingPromotionActivityReturnInfo;

import java.util.List;

/**
 * Cart calculations.
 */
public class ShoppingCartUtils {

    /** Told when a full-reduction title has its new reduction, so that its row can be redrawn. */
    public interface NotifyFullReduceTitleCallback {
        void noNotifyChangeTitle();
    }

    private ShoppingCartUtils() {
    }

    /**
     * Works out the reduction of a full-reduction group: the selected rows of the group
     * (titleItem.selectedSkuList) add up to a total (sale price times number), and the highest
     * step of the group's promotion whose threshold the total reaches gives the reduction
     * (titleItem.reductionPrice, 0 when no step is reached). The callback, if any, is told after.
     */
    public static void calculateFullReduce(ShoppingCarBeanMultiItem titleItem, NotifyFullReduceTitleCallback callback) {
        if (titleItem == null) {
            return;
        }
        double total = 0;
        for (ShoppingCarBeanMultiItem row : titleItem.selectedSkuList) {
            ShoppingCartItemBean bean = row == null ? null : row.shoppingCartItemBean;
            if (bean != null) {
                total += parsePrice(bean.getSalePrice()) * bean.getSkuNum();
            }
        }
        double reduction = 0;
        double reachedThreshold = -1;
        List<ShoppingPromotionActivityReturnInfo.DiscountStep> steps =
                titleItem.promotionBean == null ? null : titleItem.promotionBean.discountStepList;
        if (steps != null && total > 0) {
            for (ShoppingPromotionActivityReturnInfo.DiscountStep step : steps) {
                if (step != null && total >= step.getThreshold() && step.getThreshold() > reachedThreshold) {
                    reachedThreshold = step.getThreshold();
                    reduction = step.getDiscountValue();
                }
            }
        }
        titleItem.reductionPrice = reduction;
        if (callback != null) {
            callback.noNotifyChangeTitle();
        }
    }

    private static double parsePrice(String price) {
        try {
            return price == null ? 0 : Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
