/*
 * Wraps the home-screen endpoints of HomeApiService so callers get RxJava Observables for banners,
 * navigation, layouts, rank lists, gifts and the small-knowledge pages. Each public method fetches
 * the Retrofit proxy again through getApiService and forwards its arguments. The class holds no
 * fields, so instances share no state and the methods can be called in any order. A few methods
 * first read the master user id or a stored birthday from LoginController and SPUtils. Some apply
 * CustomSchedulers' default transformer before returning, while the rest return the bare
 * Observable and leave threading to the subscriber.
 */
package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.HomeButtonItemData;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.StoryLayoutRankListData;
import com.ks.kaishustory.bean.XZSBaseInfo;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;
import com.ks.kaishustory.homepage.data.api.HomeApiService;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.homepage.data.protocol.SKHeaderData;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutData;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutPageNextData;
import com.ks.kaishustory.homepage.data.protocol.XZSStroyWhole;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.SPUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 * 调用服务端接口
 */
public class HomeFragmentNetRepository{

    //HomeApiService直接访问retrofit
    private HomeApiService getApiService() {
        // The proxy is looked up through the KsApiManager singleton on every call instead of being
        // kept in a field, so each request uses whatever proxy the manager returns at that moment.
        return KsApiManager.getInstance().getProxy(HomeApiService.class);
    }

    public Observable<PublicUseBean<HomeUfoBean>> getUfoInfo(String companyId) {
        return getApiService().getUfoInfo(companyId);
    }

    //获取广告列表
    public Observable<PublicUseBean<AdBannerListData>> requestAdList(String recommendPostion) {
        return getApiService().requestAdList(recommendPostion);
    }

    //获取导航列表
    public Observable<PublicUseBean<HomeButtonItemData>> requestStroyNavList(String menu) {
        return getApiService().requestStroyNavList(menu);
    }


    public Observable<PublicUseBean<StoryLayoutData>> getHomeFixableLayout(String key, long cursor, String birthday, String province, int pageSize, int pageNo, int revisionFlag, int filterFlag, String ids) {
        // All nine arguments are forwarded in the order they arrive. No defaults are filled in and
        // no scheduler is applied, so the caller chooses the threads it subscribes and observes
        // on.
        return getApiService().getHomeFixableLayout(key,cursor,birthday,province,pageSize,pageNo,revisionFlag,filterFlag,ids);
    }

    public Observable<PublicUseBean<AdBanner>> homeAdverPopup(String recommendPostion) {
        return getApiService().homeAdverPopup(recommendPostion);
    }

    public Observable<PublicUseBean<KaishuFirstGiftBean>> getNewUserGift(String platform, String virsionId) {
        return getApiService().getNewUserGift(platform, virsionId);
    }

    public Observable<PublicUseBean<StoryLayoutPageNextData>> homeLayoutContentList(String key, String cursor, int pageSize, String filterStoryId) {
        // Here cursor is a String, unlike the long cursor of getHomeFixableLayout, and it is
        // passed through unchanged.
        return getApiService().homeLayoutContentList(key,cursor,pageSize,filterStoryId);
    }

    //首页榜单
    public Observable<PublicUseBean<StoryLayoutRankListData>> homeRankListData(String rankType) {
        return getApiService().getHomeRankList(rankType);
    }

    /**
     * 查询指定id小知识数据基础信息
     */
    public Observable<XZSBaseInfo> querySmallknowledgeHeaderInfo(int specialId) {
        // The master user id is read once, when this method runs. Resubscribing to the returned
        // Observable reuses that same id even if the login has changed since.
        String token = LoginController.getMasterUserId();
        // Unlike the earlier methods, this result is already composed with the default schedulers
        // before it is returned.
        return getApiService().querySmallKnowledgeHeaderInfo(token,specialId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    /**
     * 查询小知识列表数据
     */
    public Observable<XZSStroyWhole> querySmallknowledgeList(int specialId, int pageNo, int pageSize, int sortType) {
        String token = LoginController.getMasterUserId();
        // Only 0 and 1 reach the server: any other sortType, such as 2 or -1, is replaced by 1
        // before the request is built.
        if(sortType != 0 && sortType != 1){
            sortType = 1;
        }
        return getApiService().querySmallknowledgeList(token, specialId, pageNo, pageSize, sortType)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }


    public Observable<AudioArticledBean> queryAudioDocument(int documentId) {
        return getApiService().queryAudioDocument(documentId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<PublicUseBean<List<LayoutGroupBean>>> queryLayoutGroup() {
        // birthday stays null only when a logged-in user's own getBirthday returns null.
        String birthday = null;
        MasterUser user = LoginController.getMasterUser();
        // Both checks are needed: if the app is logged in but MasterUser is null, the code falls
        // back to the stored birth date instead of calling getBirthday on null.
        if(LoginController.isLogined() && user != null){
            birthday = user.getBirthday();
        }else{
            // The cast relies on the value stored under this key being a String; any other stored
            // type would raise ClassCastException here.
            birthday = (String) SPUtils.get("key_selected_birth", "");
        }
        // localBirth is read in every login state, so the request carries both the chosen birthday
        // and this first-login value.
        String localBirth = (String) SPUtils.get("first_login_selected_birth", "");
        return getApiService().queryLayoutGroup(birthday, localBirth)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<PublicUseBean> closeHomeGroupUpCenterLayout(int layoutType, String currentLayoutConfig, Long timestamp) {
        // timestamp is a boxed Long, so a null can be passed straight through to the service.
        return getApiService().closeHomeGroupUpCenterLayout(layoutType,currentLayoutConfig,timestamp);
    }

    /**
     * 查询小知识专辑信息以及分类列表信息
     */
    public Observable<PublicUseBean<SKHeaderData>> querySmallKnowledgeSpecialAndCategoryList(int specialId) {

        return getApiService().querySmallKnowledgeSpecialAndCategoryList(specialId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }


    public Observable<StoryBeanData> querySmallKnowledgeDetailList(int specialId, int categoryId, int pageNo, int pageSize) {
        return getApiService().querySmallKnowledgeDetailList(specialId,categoryId,pageNo,pageSize).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<PublicUseBean<String>> homeSkipToGroupCenter(String s) {
        // The single String is forwarded unchanged and the result gets the default schedulers,
        // like the small-knowledge queries above.
        return getApiService().homeSkipToGroupCenter(s).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }
}
