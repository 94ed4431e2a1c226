/*
 * Callbacks for the home story page. They supply animation, the header ad and banners, and nav
 * entries either as a list or one at a time by position. They also cover layout info, recommended
 * stories paged with a has-more flag, the first-gift data with a MasterUser, and showing or hiding
 * the member renewal notice.
 */
package com.ks.kaishustory.homepage.presenter.view;

import android.animation.AnimatorSet;
import android.view.View;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.homepage.data.protocol.MemberRenewInfoBean;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutData;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface HomeStoryFragmentView extends BaseView {

    /**
     * 添加动画
     */
    AnimatorSet addAnimation(View view);

    /**
     * 获取头部广告成功
     */
    void onHomeAdverFromServerSuccess(AdBanner data);

    /**
     * 获取头部广告失败
     */
    void onHomeAdverFromServerFail();

    /**
     * Takes the whole banner list, while onHomeAdverFromServerSuccess takes one AdBanner.
     */
    void setupBannerView(List<AdBanner> data);

    void setNavListData(List<HomeButtonItem> data);

    /**
     * 获取入口数据为空
     */
    void onNavListEmpty();

    void initLayoutInfo(StoryLayoutData data);

    /**
     * Sets one nav entry at a given position; setNavListData takes the full list.
     */
    void setNavViews(HomeButtonItem data, int position);

    void requestUFODataSuccess(AdBanner data);

    /**
     * The first-gift data arrives together with a MasterUser.
     */
    void onKaishuFirstGiftSuccess(KaishuFirstGiftBean data, MasterUser currentHat);

    void onEndFreshingView();

    /**
     * 推荐数据回调
     */
    void initStoryRecommendSuccess(List<StoryCustomShowItem> list, int page, boolean isHasMore);

    /**
     * 显示会员续费提醒
     */
    void showMemberRenewInfo(MemberRenewInfoBean data);

    /**
     * Counterpart of showMemberRenewInfo and takes no data.
     */
    void hideMemberRenewInfo();

}
