/*
 * Pairs the payment result screen with its presenter: queryPayStatus asks for an order's status by
 * order number and request type, and the view shows the status that comes back.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.payment.PublicStatusBean;

public interface PayResultContract {

    interface View extends BaseView {
        void refreshResult(PublicStatusBean resp);
    }

    interface Presenter {
        void queryPayStatus(KSAbstractActivity activity, final boolean isNew, String orderNo, int reqType);
    }
}
