/*
 * Contract between the group-booking detail screen and its presenter. The view supplies the group
 * id, order number and product id, and it receives an initial list of items followed by single
 * added items.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.bean.shopping.ShoppingGroupBookingDetailBean;
import com.ks.kaishustory.bean.shopping.ShoppingGroupBookingDetailMutiitem;

import java.util.List;

public interface ShoppingGroupBookingDetailContract {

    interface View {

        void initData(List<ShoppingGroupBookingDetailMutiitem> itmeDatas);

        void addRecommendItemData(ShoppingGroupBookingDetailMutiitem recommendItem);

        int getGroupId();

        String getOrderNo();

        int getProductId();

        void addDirectJoinGroupItemData(ShoppingGroupBookingDetailMutiitem mutiitem);

        ShoppingGroupBookingDetailBean getShoppingGroupBookingDetailBean();
    }

    interface Presenter {

        void requestData();
    }
}
