/*
 * Callbacks that fill the mine page. They cover grid entries, the user window pack, count info,
 * user data, baby achievement success or failure, robot binding, group up center results and
 * today's sign-in result. They also cover member info and member gift banners, coupon state and
 * the end of a refresh.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.GroupUpCenterData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MemberGiftInfo;
import com.ks.kaishustory.bean.MimeInfo;
import com.ks.kaishustory.bean.RobotBindData;
import com.ks.kaishustory.bean.home.SevenPackBean;
import com.ks.kaishustory.minepage.data.protocol.HomeMineGridBean;
import com.ks.kaishustory.minepage.data.protocol.MineBabyAchiBean;
import com.ks.kaishustory.minepage.data.protocol.SignInResultBean;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface HomeMineView extends BaseView {

    void onLoadFirstGridSuccess(List<HomeMineGridBean> dataList);

    void onGetUserWindow(SevenPackBean mUserWindow);

    void onUpdateCountInfo(MimeInfo mCountInfo);

    void onLoadCouponState();

    void onUpdateUserData(MasterUser mMasterUser);

    void onLoadBabyAchivementSuccess(MineBabyAchiBean.AchieveMineBean bean);

    /**
     * Marked deprecated, so new callers should not rely on it.
     */
    @Deprecated
    void onGetMemberInfo(MemberGiftInfo memberGiftInfo);

    void onLoadBabyAchivementFail();

    void onRobotIsBind(RobotBindData robotBindData);

    void onGetGroupUpCenterSuccess(GroupUpCenterData data);

    void onGetGroupUpCenterFail();

    void refreshTodaySignResult(SignInResultBean data);

    void onEndFreshingView();

    /**
     * Receives a visibility flag together with the member time and coupon strings in one call.
     */
    void showMemberInfo(boolean show, String memberTime, String memberCoupon);

    void showMemberGiftView(List<AdBanner> advs);
}
