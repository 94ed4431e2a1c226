/*
 * Home story page requests: fixable layouts, rank lists, adverts and popups, navigation items,
 * layout groups, audio documents and small-knowledge lists. Three methods end in FromCache and
 * take no arguments, unlike the paged network request getHomeFixableLayout.
 * queryLayoutGroupFromInternal likewise takes no arguments and emits a raw String.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.bean.HomeButtonItemData;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.StoryLayoutRankListData;
import com.ks.kaishustory.bean.XZSBaseInfo;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.homepage.data.protocol.SKHeaderData;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutData;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutPageNextData;
import com.ks.kaishustory.homepage.data.protocol.XZSStroyWhole;

import io.reactivex.Observable;

import java.util.List;

/**
 * 首页故事列表接口
 */
public interface HomeStoryService {

    /**
     * Takes layoutId, pageIndex and pageSize, while getHomeFixableLayoutFromCache takes none, so
     * the cached variant cannot pick a layout or page.
     */
    Observable<StoryLayoutData> getHomeFixableLayout(int layoutId, int pageIndex, int pageSize);

    Observable<StoryLayoutData> getHomeFixableLayoutFromCache();


    Observable<HomeUfoBean> getUfoInfo();

    Observable<StoryLayoutRankListData> homeRankListData();

    Observable<List<AdBanner>> requestAdList();

    Observable<HomeButtonItemData> getHomeItemsFromCache();

    Observable<AdBanner> homeAdverPopup();

    Observable<KaishuFirstGiftBean> getNewUserGift();

    Observable<AdBannerListData> getBannerDataFromCache();

    /**
     * Takes only a page index; page size is not a parameter.
     */
    Observable<StoryLayoutPageNextData> homeLayoutContentList(int pageIndex);

    Observable<List<HomeButtonItem>> getHomeStroyNavList(); //获取首页图标导航

    /**
     * Emits a raw String rather than a bean, so the subscriber interprets it.
     */
    Observable<String> homeSkipToGroupCenter();

    /**
     * Wraps a List of LayoutGroupBean in the generic PublicUseBean, whereas
     * queryLayoutGroupFromInternal emits a raw String.
     */
    Observable<PublicUseBean<List<LayoutGroupBean>>> queryLayoutGroup();

    Observable<String> queryLayoutGroupFromInternal();

    Observable<AudioArticledBean> queryAudioDocument(int storyId);

    Observable<PublicUseBean> closeHomeGroupUpCenterLayout(int group_id);

    /**
     * The small-knowledge calls differ in their key: detail lists use id, header info and lists
     * use type, and the special and category list uses special_id.
     */
    Observable<StoryBeanData> querySmallKnowledgeDetailList(int id, int pageIndex, int pageSize);

    Observable<XZSBaseInfo> querySmallKnowledgeHeaderInfo(int type);

    Observable<XZSStroyWhole> querySmallKnowledgeList(int type, int pageIndex, int pageSize);

    Observable<SKHeaderData> querySmallKnowledgeSpecialAndCategoryList(int special_id);
}
