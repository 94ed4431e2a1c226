/*
 * Declares the asynchronous requests behind wake-up notification settings, gift lists and gift
 * operations, daily tasks, sleep and white-noise story lists, tag recommendations and like status.
 * Every method returns an RxJava Observable, so results and errors reach the caller through its
 * subscription. Paged methods do not share one argument order or naming: pageIndex, page and
 * pageNo all appear.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.MorningCallDayTaskFinishBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryAblumRecommendDataV490;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.homepage.data.protocol.CoaxSleepTabListBean;
import com.ks.kaishustory.homepage.data.protocol.CurrentTimeRegionBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallGifWrapper;
import com.ks.kaishustory.homepage.data.protocol.MorningCallGiftHatShareBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallStoryListBean;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;

import io.reactivex.Observable;

public interface BrocastStationService {


    /**
     * 设置唤醒通知
     **/
    Observable<PublicUseBean> morningcallSubMessage(boolean wakeUpNotifyFlag);

    Observable<MorningCallGifWrapper> morningCallGiftList(int pageIndex, int pageSize);

    Observable<PublicUseBean> oprateGift(long userId, long giftId);

    Observable<MorningCallDayTaskFinishBean> wakeUpFinishDayTask();

    Observable<StoryBeanData> requestLisenttoHeartStoryList(int pageIndex, int pageSize);

    /**
     * Parameter order is pageSize then page, the reverse of morningCallGiftList; both are int, so
     * swapping them compiles without complaint.
     */
    Observable<StoryAblumRecommendDataV230> coaxSleepStoryList(int pageSize, int page);

    Observable<CoaxSleepTabListBean> coaxSleepTabs();

    Observable<CurrentTimeRegionBean> getCurrentTimeRegion();

    Observable<MorningCallBean> getWakeUpHistoryList();

    Observable<MorningCallStoryListBean> getWakeUpStoryList();

    /**
     * Emits a bare Boolean rather than a response bean.
     */
    Observable<Boolean> queryCallEarlySubStatus();

    Observable<MorningCallGiftHatShareBean> morningCallShareGift();

    /**
     * Takes a whole StoryBean rather than an id.
     */
    Observable<Boolean> checkLickStatus(StoryBean node);

    Observable<StoryAblumRecommendDataV490> tagRecommandStoryAndAblumList(int tagId, int pageNo, int pageSize);

    /**
     * isFirstPage is an int, while layoutStoryAndAblumList in HomeCommonService takes a boolean
     * isFirst.
     */
    Observable<StoryAblumRecommendDataV230> requestWhiteNoiseList(int pageIndex, int pageSize, int isFirstPage);

    Observable<MorningCallDayTaskFinishBean> openGiveGiftCompleteDialogBox();
}
