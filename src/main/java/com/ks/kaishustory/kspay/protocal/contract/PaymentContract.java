/*
 * Pairs the view callbacks that receive fudai, pay-status and camp-product results with the
 * presenter operations that request them. PaymentPresenter implements the presenter side and calls
 * back into the view.
 */
package com.ks.kaishustory.kspay.protocal.contract;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.PayResultCampInfo;
import com.ks.kaishustory.bean.payment.PublicStatusBean;

public interface PaymentContract {
    interface View {
        void refreshFudaiInfo(HomeUfoBean homeUfoBean);

        /**
         * showResult is passed through from queryPayStatus unchanged, so the view decides what to
         * do with it.
         */
        void refreshPauResult(PublicStatusBean publicStatusBean, boolean showResult);

        void refreshCampProductInfo(PayResultCampInfo publicUseBean);
    }

    interface Presenter {
        void subscribeAlbum(KSAbstractActivity activity, int albumId);

        void cancelSubscribeAblum(KSAbstractActivity activity, int albumId);

        void queryFudaiInfo(KSAbstractActivity activity, String type);

        void queryPayStatus(KSAbstractActivity activity, boolean hasShowLoading, String orderNo, int payModel, boolean showResult);

        void queryCampProductInfo(KSAbstractActivity activity, String productId, int productType);

        void checkWxBind(KSAbstractActivity activity, int useModel);

        /**
         * Checks the WeChat binding again when the screen comes back; it only has an effect after
         * checkWxBind has shown its dialog.
         */
        void handleOnResume();
    }
}
