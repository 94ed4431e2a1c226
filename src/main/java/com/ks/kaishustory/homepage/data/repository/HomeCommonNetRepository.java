/*
 * Collects HomeApiService calls and forwards each one through getApiService, returning the service
 * Observable without mapping or caching. Most methods pass their arguments in the same order to a
 * service method of the same name. A few do not: addRecommendWantToListenList, getStroyInfo and
 * getWantToListenList reach service methods with other names. layoutStoryAndAblumList and
 * layoutStoryAndAblumListMore leave their boolean out of the call, and layoutStoryAndAblumListMore
 * also moves key to the end. The class keeps no fields, so calls are independent of one another.
 */
package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.AdBannerWrap;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.HomeButtonItemData;
import com.ks.kaishustory.bean.HomeIcons;
import com.ks.kaishustory.bean.HomeSearchKeyBean;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.HotSearchBean;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.MorningCallDayTaskFinishBean;
import com.ks.kaishustory.bean.MydesiredIsExist;
import com.ks.kaishustory.bean.NewProductDetailBean;
import com.ks.kaishustory.bean.NewUserHomeBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.ProductPreBuyInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.RankListData;
import com.ks.kaishustory.bean.ReddotStateInfo;
import com.ks.kaishustory.bean.SearchResultBean;
import com.ks.kaishustory.bean.ShowInviteFriendBean;
import com.ks.kaishustory.bean.SpecialCollectionData;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.bean.StoryAblumRecommendDataV490;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.StoryLayoutRankListData;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.bean.XZSBaseInfo;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;
import com.ks.kaishustory.bean.home.SevenPackBean;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.bean.smallknowledge.XZSCard;
import com.ks.kaishustory.homepage.data.protocol.AllCategoriesDetailBean;
import com.ks.kaishustory.homepage.data.protocol.BanduBeanData;
import com.ks.kaishustory.homepage.data.protocol.CategoryBean;
import com.ks.kaishustory.homepage.data.protocol.CoaxSleepTabListBean;
import com.ks.kaishustory.homepage.data.protocol.CurrentTimeRegionBean;
import com.ks.kaishustory.homepage.data.protocol.FindFloatLayerBean;
import com.ks.kaishustory.homepage.data.protocol.FindPackageLimitInfo;
import com.ks.kaishustory.homepage.data.protocol.FirstPreImgListBean;
import com.ks.kaishustory.homepage.data.protocol.GiftInfoBean;
import com.ks.kaishustory.homepage.data.protocol.GoodsCommentData;
import com.ks.kaishustory.homepage.data.protocol.HomeMessageCount;
import com.ks.kaishustory.homepage.data.protocol.InterestTag;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.homepage.data.protocol.MemberRenewInfoBean;
import com.ks.kaishustory.homepage.data.protocol.MoreWorksBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallGifWrapper;
import com.ks.kaishustory.homepage.data.protocol.MorningCallGiftHatShareBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallStoryListBean;
import com.ks.kaishustory.homepage.data.protocol.MyWorksBeanData;
import com.ks.kaishustory.homepage.data.protocol.NewUserProtocolContentBean;
import com.ks.kaishustory.homepage.data.protocol.OneTouchRandomData;
import com.ks.kaishustory.homepage.data.protocol.PatchCheckData;
import com.ks.kaishustory.homepage.data.protocol.QueryUserLoginTipsBean;
import com.ks.kaishustory.homepage.data.protocol.SKHeaderData;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutData;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutPageNextData;
import com.ks.kaishustory.homepage.data.protocol.StoryPlayerRecommendInfo;
import com.ks.kaishustory.homepage.data.protocol.VipAllData;
import com.ks.kaishustory.homepage.data.protocol.WorksDetailInfoBean;
import com.ks.kaishustory.homepage.data.protocol.WorksLikeBean;
import com.ks.kaishustory.homepage.data.protocol.XZSStroyWhole;
import com.ks.kaishustory.homepage.data.protocol.ZTspecialData;
import io.reactivex.Observable;
import java.util.List;
import okhttp3.RequestBody;
import com.ks.kaishustory.homepage.data.api.HomeApiService;
import com.ks.kaishustory.network.KsApiManager;

/**
 * Server calls shared by the home pages.
 */
public class HomeCommonNetRepository {
    /**
     * Looked up again on each call from the KsApiManager singleton; the class holds no service
     * reference.
     */
    private HomeApiService getApiService() {
        return KsApiManager.getInstance().getProxy(HomeApiService.class);
    }
    public Observable<PublicUseBean> addToWantToListenList(RequestBody p0) {
        return getApiService().addToWantToListenList(p0);
    }

    /**
     * Returns ZTspecialData, whose list, more and page_no fields come back to the caller
     * untouched; p0 to p3 go out in order, two Strings then two ints.
     */
    public Observable<PublicUseBean<ZTspecialData>> getAllSpecials(String p0, String p1, int p2, int p3) {
        return getApiService().getAllSpecials(p0, p1, p2, p3);
    }

    /**
     * getGiftCardInfo, getGiftInfo and giftMsgModify all yield GiftInfoBean, but they take two
     * Strings, one int and a RequestBody respectively, so the argument types alone keep them
     * apart.
     */
    public Observable<PublicUseBean<GiftInfoBean>> getGiftCardInfo(String p0, String p1) {
        return getApiService().getGiftCardInfo(p0, p1);
    }

    public Observable<PublicUseBean<GiftInfoBean>> getGiftInfo(int p0) {
        return getApiService().getGiftInfo(p0);
    }

    /**
     * p1 is a long, the only long argument in this class, so an int passed by a caller widens
     * silently to long.
     */
    public Observable<PublicUseBean<NewUserHomeBean>> getNewUserPageList(String p0, long p1, String p2) {
        return getApiService().getNewUserPageList(p0, p1, p2);
    }

    public Observable<PublicUseBean<AblumBeanData>> getRecommendWantToListenList(String p0) {
        return getApiService().getRecommendWantToListenList(p0);
    }

    public Observable<PublicUseBean<XZSCard>> getStoryXiaoCardInfo(String p0, int p1, String p2) {
        return getApiService().getStoryXiaoCardInfo(p0, p1, p2);
    }

    public Observable<PublicUseBean<VipAllData>> getVipListData(String p0, int p1, int p2) {
        return getApiService().getVipListData(p0, p1, p2);
    }

    public Observable<PublicUseBean<GiftInfoBean>> giftMsgModify(RequestBody p0) {
        return getApiService().giftMsgModify(p0);
    }

    public Observable<PublicUseBean<StoryBeanData>> navStoryBeanList(String p0, int p1, int p2) {
        return getApiService().navStoryBeanList(p0, p1, p2);
    }

    public Observable<PublicUseBean<KaishuFirstGiftBean>> obtainNewUserGift(RequestBody p0) {
        return getApiService().obtainNewUserGift(p0);
    }

    public Observable<PublicUseBean<MydesiredIsExist>> queryDesiredStatus(String p0, String p1, String p2) {
        return getApiService().queryDesiredStatus(p0, p1, p2);
    }

    public Observable<PublicUseBean> removeDesiredFromList(RequestBody p0) {
        return getApiService().removeDesiredFromList(p0);
    }

    /**
     * Takes no arguments and yields a List of Strings inside PublicUseBean; an empty list is
     * passed on unchanged, since nothing here maps the result.
     */
    public Observable<PublicUseBean<List<String>>> requestOneTouchTips() {
        return getApiService().requestOneTouchTips();
    }

    /**
     * The payload is a List of OneTouchRandomData; nothing here checks for an empty or null list
     * before it reaches the subscriber.
     */
    public Observable<PublicUseBean<List<OneTouchRandomData>>> requestRandomAblum(String p0, String p1) {
        return getApiService().requestRandomAblum(p0, p1);
    }

    /**
     * The payload is AdBannerWrap, a different type from the AdBannerListData that
     * HomeFragmentCacheRepository reads back from the cache.
     */
    public Observable<PublicUseBean<AdBannerWrap>> requestStoryAdver(String p0, int p1, String p2) {
        return getApiService().requestStoryAdver(p0, p1, p2);
    }

    public Observable<PublicUseBean<StoryAblumRecommendDataV230>> searchMoreAblumStoryList(String p0, String p1, int p2, int p3) {
        return getApiService().searchMoreAblumStoryList(p0, p1, p2, p3);
    }

    public Observable<PublicUseBean> updateMark(RequestBody p0) {
        return getApiService().updateMark(p0);
    }

    /**
     * Forwards to addToRecommendWantToListenList, a service method with another name, so a search
     * for one name alone misses the other.
     */
    public Observable<PublicUseBean> addRecommendWantToListenList(RequestBody body) {
        return getApiService().addToRecommendWantToListenList(body);
    }

    /**
     * Forwards to getStoryInfo, spelled differently from this method, with four Strings in the
     * order storyId, userId, productId, albumId; all share one type, so the compiler does not
     * check their order.
     */
    public Observable<PublicUseBean<StoryBean>> getStroyInfo(String storyId, String userId, String productId, String albumId) {
        return getApiService().getStoryInfo(storyId, userId, productId, albumId);
    }

    /**
     * Forwards to getWantoListenList with the five arguments in the same order; queryPlayHistory
     * is an int, so any value, not only 0 or 1, goes through.
     */
    public Observable<PublicUseBean<AblumBeanData>> getWantToListenList(String userId, int pageNo, int pageSize, String orderField, int queryPlayHistory) {
        return getApiService().getWantoListenList(userId, pageNo, pageSize, orderField, queryPlayHistory);
    }

    /**
     * isFirst only tells a first load from a later page; the request is the same.
     */
    public Observable<PublicUseBean<StoryAblumRecommendDataV230>> layoutStoryAndAblumList(String userId, int layoutId, int pageNo, int pageSize, boolean isFirst) {
        // Only userId, layoutId, pageNo and pageSize are sent, so for example (u, 7, 1, 20, true)
        // and (u, 7, 1, 20, false) both produce layoutStoryAndAblumList(u, 7, 1, 20).
        return getApiService().layoutStoryAndAblumList(userId, layoutId, pageNo, pageSize);
    }

    /**
     * key goes out as the "type" parameter; hasMoreData does not change the request.
     */
    public Observable<PublicUseBean<AblumBeanData>> layoutStoryAndAblumListMore(String userId, int layoutId, String key, int pageNo, int pageSize, boolean hasMoreData) {
        // Argument order changes between here and the service: this method takes key third, but
        // the service receives pageNo and pageSize before key, so (u, 7, "k", 2, 20, true) becomes
        // layoutStoryAndAblumListMore(u, 7, 2, 20, "k").
        return getApiService().layoutStoryAndAblumListMore(userId, layoutId, pageNo, pageSize, key);
    }
}
