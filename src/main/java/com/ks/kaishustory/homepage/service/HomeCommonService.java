/*
 * Shared home page requests, each returned as an RxJava Observable. They cover new-user pages,
 * layout story and album lists, story info, adverts and random albums. Also covered are a
 * want-to-listen list with add, remove and status calls, specials, search, gift cards and VIP
 * lists.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.AdBannerWrap;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.MydesiredIsExist;
import com.ks.kaishustory.bean.NewUserHomeBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.smallknowledge.XZSCard;
import com.ks.kaishustory.homepage.data.protocol.GiftInfoBean;
import com.ks.kaishustory.homepage.data.protocol.OneTouchRandomData;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;
import com.ks.kaishustory.homepage.data.protocol.VipAllData;
import com.ks.kaishustory.homepage.data.protocol.ZTspecialData;

import io.reactivex.Observable;

import java.util.List;

/**
 * 首页公共接口
 */
public interface HomeCommonService {

    Observable<NewUserHomeBean> getNewUserPageList(String type, long page_static_data_id);

    /**
     * isFirst is a boolean flag that follows the layout id and the paging pair.
     */
    Observable<StoryAblumRecommendDataV230> layoutStoryAndAblumList(int layoutId, int pageIndex, int pageSize, boolean isFirst);

    Observable<PublicUseBean> updateMark(String storyId, int tab, int noise_status);

    Observable<StoryBeanData> navStoryBeanList(int type, int page);

    Observable<StoryBean> getStroyInfo(String storyId, String storyName, String source);

    Observable<AdBannerWrap> requestStoryAdver(int position, String ad_type);

    Observable<List<OneTouchRandomData>> requestRandomAblum();

    /**
     * searchType is a third int after page and pageSize; all three are positional, so order
     * mistakes are not caught by type.
     */
    Observable<AblumBeanData> getWantToListenList(int page, int pageSize, int searchType);

    Observable<AblumBeanData> getRecommendWantToListenList();

    /**
     * addDesiredToList, removeDesiredFromList and queryDesiredStatus take the same (targetId,
     * albumId, source) triple, so one entry can be added, removed and queried with matching
     * arguments.
     */
    Observable<PublicUseBean> addDesiredToList(String targetId, String albumId, String source);

    /**
     * Unlike addDesiredToList, this takes no source argument.
     */
    Observable<PublicUseBean> addRecommendWantToListenList(String targetId, String albumId);

    /**
     * beChild comes first and pageSize precedes pageIndex, the reverse of layoutStoryAndAblumList.
     */
    Observable<ZTspecialData> getAllSpecials(boolean beChild, int pageSize, int pageIndex);

    Observable<StoryAblumRecommendDataV230> searchMoreAblumStoryList(String key, int page, int pageSize);

    Observable<MydesiredIsExist> queryDesiredStatus(String targetId, String albumId, String source);

    /**
     * Takes hasMoreData as an input together with a String key, so the caller passes in the paging
     * state it already holds.
     */
    Observable<AblumBeanData> layoutStoryAndAblumListMore(int layoutId, String key, int page, int pageSize, boolean hasMoreData);

    Observable<List<String>> requestOneTouchTips();

    /**
     * storyId is an int here, while getStroyInfo takes it as a String.
     */
    Observable<XZSCard> getStoryXiaoCardInfo(int storyId, String from);

    Observable<PublicUseBean> removeDesiredFromList(String targetId, String albumId, String source);

    Observable<KaishuFirstGiftBean> obtainNewUserGift(List<Integer> card_ids, String source, String extra);

    /**
     * Extends obtainNewUserGift's arguments with gift_type and day; both take card ids as a List
     * of Integer and emit KaishuFirstGiftBean.
     */
    Observable<KaishuFirstGiftBean> obtainSevenNewUserGift(List<Integer> card_ids, String source, String extra, int gift_type,int day);

    Observable<GiftInfoBean> getGiftCardInfo(String card_id);

    /**
     * card_message comes before card_id, and both are Strings, so swapping them still compiles.
     */
    Observable<GiftInfoBean> giftMsgModify(String card_message, String card_id);

    Observable<VipAllData> getVipListData(int vip_page, int page_size);

    /**
     * Takes an int named giftInfo, while getGiftCardInfo takes a String card_id; both emit
     * GiftInfoBean.
     */
    Observable<GiftInfoBean> getGiftInfo(int giftInfo);

}
