/*
 * Callbacks for the membership auto-renewal screen: no network, the renewal info and rights when
 * they load, errors with a code and tip, and the result of opening or cancelling renewal.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.data.protocol.MemberAutoChargeCallbackResult;
import com.ks.kaishustory.data.protocol.MemberAutoChargeInfoBean;
import com.ks.kaishustory.data.protocol.MemberAutoChargeRightBean;

public interface IMemberAutoChargeView extends BaseView {
    void onShowNoNetView();

    void onGetAutoChargeInfo(MemberAutoChargeInfoBean babysInfoBeanList);

    void onShowError(int code, String tips);

    void onGetAutoChargeRights(MemberAutoChargeRightBean bean);

    void onOpenOrCancelResult(int type, MemberAutoChargeCallbackResult result);

    void onCancelAutoCharge();
}
