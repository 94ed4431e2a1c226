/*
 * Callbacks for the morning-call prompt: a time-of-day string, subscription status as a boxed
 * Boolean that may be null, and a subscription change result.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.presenter.view.BaseView;

public interface MorningCallTipView extends BaseView {

    /**
     * 获取当前时间是上午，还是下午，还是晚上
     */
    void onGetCurrentTimeRegion(String param);

    /**
     * 叫早订阅状态查询回调
     */
    void onQuerySubStatus(Boolean isSubscribe);

    /**
     * 取消订阅回调
     */
    void onMorningcallSunSuccess(PublicUseBean data);
}
