/*
 * Callbacks for the hat and morning-call features. They deliver the current hat with its
 * MasterUser, the result of a hat change, the gift list or its failure, and the morning-call time.
 * They also deliver subscription status and the result of a subscription change.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.GiftHatData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallGifWrapper;
import com.ks.kaishustory.presenter.view.BaseView;

public interface GiftHatView extends BaseView {

    /**
     * 获取当前帽子信息
     */
    void onQequeryCurrentHat(GiftHatData data, MasterUser user);

    /**
     * 更换礼帽回调
     */
    void onOprateGiftSuccess();

    /**
     * 获取礼帽列表成功
     */
    void onLoadGiftListSuccess(MorningCallGifWrapper wrapper);

    /**
     * Failure counterpart of onLoadGiftListSuccess; it carries no error details.
     */
    void onLoadGiftListFail();

    /**
     * 获取叫早时间回调
     */
    void onRequestMoringCallTime(MorningCallBean morningCallBean);

    /**
     * 查询叫早订阅状态
     */
    void onQueryCallEarlySubStatus(Boolean isSubscribe);

    /**
     * A single callback with an isCancel flag next to the PublicUseBean result.
     */
    void onMorningCallSubSuccess(PublicUseBean bean, boolean isCancel);
}
