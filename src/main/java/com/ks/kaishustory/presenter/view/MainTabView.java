/*
 * Callbacks the main tab screen takes from its presenter: logging in again, updating the play bar,
 * and red dot state with home message counts. It also covers home icons, other pop-up windows,
 * starting the time monitor service, membership renewal info or its failure, and the first gift.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.HomeIcons;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ReddotStateInfo;
import com.ks.kaishustory.homepage.data.protocol.MemberRenewInfoBean;

public interface MainTabView extends BaseView {
    void loginAgain(PublicUseBean model);

    void onUpdatePlayBarIconAndName();

    void showRedDotState(ReddotStateInfo model);

    void onUpdateHomeIcon2(HomeIcons icons);

    void showOtherWindow();

    void openTimeMonitorService();

    void onLoadHomeMessageCount(ReddotStateInfo.CouponStateInfo couponStateInfo, int homeMessageCount);

    void onShowMemberRenewInfo(MemberRenewInfoBean model);

    void showMemberRenewFail();

    void onKaishuFirstGiftRequstSuccess(KaishuFirstGiftBean model, boolean requestBySystemFlag, KSAbstractActivity sourcActivity);

    void onShowKaishuTheFirstGift();
}
