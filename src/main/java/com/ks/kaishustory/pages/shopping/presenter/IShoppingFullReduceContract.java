/*
 * Contract for a full-reduction or coupon product listing. The presenter queries products page by
 * page. The view receives either a fresh list or an appended page, each with a flag saying whether
 * more pages exist. The view also receives promotion or coupon header info, or a failure signal.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.shopping.ShoppingFullReduceBean;
import com.ks.kaishustory.bean.shopping.ShoppingFullReduceMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingPromotionActivityReturnInfo;

import java.util.List;

public interface IShoppingFullReduceContract {

    interface View{
        void refreshFullReduceData(List<ShoppingFullReduceMultiItem> datas, boolean isNeedLoadMore);

        void loadMoreData(List<ShoppingFullReduceMultiItem> productsData, boolean isNeedLoadMore);

        void refreshPromotionActivityReturnInfo(ShoppingPromotionActivityReturnInfo activityReturnInfo);

        void refreshCouponActivityReturnInfo(ShoppingFullReduceBean.CouponInfo couponInfo);

        void refreshDataFailed();
    }

    interface Presenter{
        void queryFullReduceProducts(KSAbstractActivity activity, int isReset, int pageNo, int pageSize);

        void queryCouponProducts(KSAbstractActivity activity, int isReset, int pageNo, String couponId);
    }
}
