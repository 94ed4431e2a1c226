/*
 * Pairs a presenter that fetches one page of purchased items by sort and album type with a view
 * that receives either the result or a failure.
 */
package com.ks.kaishustory.pages.robot.buyed;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.RobotBuyedBean;
import com.ks.kaishustory.pages.RobotBasePresenter;

public interface BuyedContract {

    interface Presenter extends RobotBasePresenter {
        void getBuyedList(KSAbstractActivity mActivity, int sort, int albumtype, int currentPage);
    }

    interface View {
        void onResponse(RobotBuyedBean bean);
        void onError();
    }
}
