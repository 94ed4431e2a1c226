/*
 * Serves the home story screen by forwarding each request to either a cache repository or a
 * network repository, both created per instance, and returns every result as an RxJava Observable.
 * Network parameters come from the logged-in user through LoginController. When there is no user,
 * they come from values stored in SPUtils, such as the selected birthday and the first-login date.
 * Most network results pass through CustomResponseTransformer.handleResult; the small-knowledge
 * header, list and detail list, the audio document, layout group and group close calls return the
 * repository stream unchanged. The ad list and navigation list also write non-empty responses back
 * as JSON through NetCacheUtils, and the ad list is then filtered to banners KaishuJumpUtils
 * accepts.
 */
package com.ks.kaishustory.homepage.service.impl;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.bean.HomeButtonItemData;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.MasterUser;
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
import com.ks.kaishustory.homepage.data.repository.HomeFragmentCacheRepository;
import com.ks.kaishustory.homepage.data.repository.HomeFragmentNetRepository;
import com.ks.kaishustory.homepage.service.HomeStoryService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.ks.kaishustory.utils.SPUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class HomeStoryServiceImpl implements HomeStoryService {

    /**
     * Page length sent with both small-knowledge list queries; callers choose the page and type
     * but cannot change how many items a page holds.
     */
    private final int PAGE_SIZE = 10;

    /**
     * Local source for the cached banner, home-item and fixable-layout reads and for the raw
     * layout-group string.
     */
    private final HomeFragmentCacheRepository mHomeFragmentCacheRepository;
    /**
     * Remote source for every network call in this class; the user-dependent calls read the user
     * id at call time rather than storing it here.
     */
    private final HomeFragmentNetRepository mHomeFragmentNetRepository;

    public HomeStoryServiceImpl() {
        mHomeFragmentCacheRepository = new HomeFragmentCacheRepository();
        mHomeFragmentNetRepository = new HomeFragmentNetRepository();
    }

    @Override
    public Observable<AdBannerListData> getBannerDataFromCache() {
        return mHomeFragmentCacheRepository.getBannerDataFromCache();
    }

    @Override
    public Observable<HomeButtonItemData> getHomeItemsFromCache() {
        return mHomeFragmentCacheRepository.getHomeItemsFromCache();
    }

    @Override
    public Observable<HomeUfoBean> getUfoInfo() {
        String masterUserId = LoginController.getMasterUserId();
        return mHomeFragmentNetRepository.getUfoInfo(masterUserId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<List<AdBanner>> requestAdList() {
        String masterUserId = LoginController.getMasterUserId();
        return mHomeFragmentNetRepository.requestAdList(masterUserId)
                .compose(CustomResponseTransformer.handleResult())
                .map(data -> {
                    boolean isListEmpty = data == null || data.list == null || data.list.isEmpty();
                    if (!isListEmpty) {
                        NetCacheUtils.adListCache(JSON.toJSONString(data));
                    }
                    return data;
                })
                .flatMap(data -> {
                    return Observable.just(getBannerSupportList(data));
                });
    }

    @Override
    public Observable<List<HomeButtonItem>> getHomeStroyNavList() {
        return mHomeFragmentNetRepository.requestStroyNavList(LoginController.getMasterUserId())
                .compose(CustomResponseTransformer.handleResult())
                .map(data -> {
                    // Same write-back rule as the ad list: the serialized response is handed to
                    // NetCacheUtils.getHomeVipListCache only when its list is non-empty.
                    if (data != null && data.list != null && !data.list.isEmpty()) {
                        NetCacheUtils.getHomeVipListCache(JSON.toJSONString(data));
                    }
                    return data;
                })
                .flatMap(data -> {
                    // Emits the inner list rather than the wrapper, so subscribers receive
                    // HomeButtonItem entries directly.
                    return Observable.just(data.list);
                });
    }


    @Override
    public Observable<StoryLayoutData> getHomeFixableLayout(int page, int number, int situation) {
        String masterUserId = LoginController.getMasterUserId();
        // If no first-open time is stored, the current time is used, so a fresh install reports
        // the moment of this call.
        long appFirstOpenDate = (long) SPUtils.get("key_app_first_open_time", System.currentTimeMillis());
        String birthday = "";
        // Sex stays 2 unless a logged-in MasterUser is available; the else branch runs both when
        // logged out and when logged in without a MasterUser object.
        int sex = 2;
        MasterUser masterUser = LoginController.getMasterUser();
        if (LoginController.isLogined() && masterUser != null) {
            birthday = masterUser.getBirthday();
            sex = masterUser.getSex();
        } else {
            //没有登录下 使用首次登录下选择的生日
            birthday = (String) SPUtils.get("key_selected_birth", "");
        }
        // Both default to an empty string and are sent in addition to the birthday chosen above,
        // so the first-login birthday reaches the server even for logged-in users.
        String user_first_login_date = (String) SPUtils.get("key_user_first_login", "");
        String first_login_selected_birth = (String) SPUtils.get("first_login_selected_birth", "");
        // first_login_selected_birth sits between birthday and sex, and user_first_login_date
        // comes last; the string arguments have the same type, so swapping them would still
        // compile.
        return mHomeFragmentNetRepository.getHomeFixableLayout(masterUserId, appFirstOpenDate, birthday,
                first_login_selected_birth, sex, page, number, situation, user_first_login_date)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<StoryLayoutData> getHomeFixableLayoutFromCache() {
        return mHomeFragmentCacheRepository.getHomeFixableLayoutFromCache();
    }

    @Override
    public Observable<AdBanner> homeAdverPopup() {
        String masterUserId = LoginController.getMasterUserId();
        return mHomeFragmentNetRepository.homeAdverPopup(masterUserId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<KaishuFirstGiftBean> getNewUserGift() {
        String useId = LoginController.getMasterUserId();
        MasterUser masterUser = LoginController.getMasterUser();
        // The birthday choice rests on isLogined alone: logged in reads it from the MasterUser,
        // otherwise key_selected_birth is used, giving an empty string if unset.
        String birthday = LoginController.isLogined() ? masterUser.getBirthday() : (String) SPUtils.get("key_selected_birth", "");
        return mHomeFragmentNetRepository.getNewUserGift(useId, birthday)
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Keeps each banner whose contenttype and contentid pass KaishuJumpUtils.isSupportedType, in
     * server order; three banners with the middle one rejected give a two-element list. Null data
     * or a null list give an empty list, never null, so Observable.just in requestAdList always
     * has a value.
     */
    private List<AdBanner> getBannerSupportList(AdBannerListData data) {
        List<AdBanner> bannerListData = new ArrayList<>();
        if (data != null && data.list != null) {
            List<AdBanner> allList = data.list;
            for (int i = 0; i < allList.size(); i++) {
                AdBanner bannerData = allList.get(i);
                if (KaishuJumpUtils.isSupportedType(bannerData.contenttype, bannerData.contentid)) {
                    bannerListData.add(bannerData);
                }
            }
        }
        return bannerListData;
    }

    @Override
    public Observable<StoryLayoutPageNextData> homeLayoutContentList(int page) {
        // Identity comes from the MasterUser object rather than getMasterUserId, with no isLogined
        // check: any non-null MasterUser supplies id, birthday and registration time. Without one,
        // id and birthday stay empty and the first-login date from SPUtils is sent as the
        // registration time.
        String masterUserId = "";
        String regDateTime = "";
        String birth = "";
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser != null) {
            masterUserId = masterUser.getUserid();
            birth = masterUser.getBirthday();
            regDateTime = masterUser.getRegDateTime();
        } else {
            regDateTime = (String) SPUtils.get("key_user_first_login", "");
        }
        return mHomeFragmentNetRepository.homeLayoutContentList(masterUserId, birth, page, regDateTime)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<StoryLayoutRankListData> homeRankListData() {
        String masterUserId = LoginController.getMasterUserId();
        return mHomeFragmentNetRepository.homeRankListData(masterUserId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<XZSBaseInfo> querySmallKnowledgeHeaderInfo(int type) {
        // Returned without handleResult, so callers receive the repository's XZSBaseInfo stream
        // exactly as it arrives.
        return mHomeFragmentNetRepository.querySmallknowledgeHeaderInfo(type);
    }

    @Override
    public Observable<XZSStroyWhole> querySmallKnowledgeList(int orderType, int page, int type) {
        // PAGE_SIZE fills the page-length slot, so every page requested here asks for 10 items.
        return mHomeFragmentNetRepository.querySmallknowledgeList(orderType, page, PAGE_SIZE, type);
    }

    @Override
    public Observable<AudioArticledBean> queryAudioDocument(int storyId) {
        return mHomeFragmentNetRepository.queryAudioDocument(storyId);
    }

    @Override
    public Observable<PublicUseBean<List<LayoutGroupBean>>> queryLayoutGroup() {
        return mHomeFragmentNetRepository.queryLayoutGroup();
    }

    @Override
    public Observable<String> queryLayoutGroupFromInternal() {
        // Yields the cached layout groups as a raw String, unlike queryLayoutGroup, which returns
        // the typed PublicUseBean list from the network.
        return mHomeFragmentCacheRepository.queryLayoutGroup();
    }

    @Override
    public Observable<PublicUseBean> closeHomeGroupUpCenterLayout(int groupid) {
        // The current time in milliseconds is sent with the group id and user id at the moment of
        // the call.
        return mHomeFragmentNetRepository.closeHomeGroupUpCenterLayout(groupid, LoginController.getMasterUserId(), System.currentTimeMillis());
    }

    @Override
    public Observable<SKHeaderData> querySmallKnowledgeSpecialAndCategoryList(int type){
        return mHomeFragmentNetRepository.querySmallKnowledgeSpecialAndCategoryList(type)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<StoryBeanData> querySmallKnowledgeDetailList(int orderType, int page, int type) {
        return mHomeFragmentNetRepository.querySmallKnowledgeDetailList(orderType, page, PAGE_SIZE, type);
    }

    @Override
    public Observable<String> homeSkipToGroupCenter() {
        String userId = LoginController.getMasterUserId();
        // After handleResult the stream carries a plain String.
        return mHomeFragmentNetRepository.homeSkipToGroupCenter(userId).compose(CustomResponseTransformer.handleResult());
    }
}
