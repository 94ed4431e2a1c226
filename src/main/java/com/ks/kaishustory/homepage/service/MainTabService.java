/*
 * Declares the home-tab network contract: version checks, ad banners, message and red-dot counts,
 * comment paging, category browsing, special topics, member renewal, theme icons, policy dialog
 * text, and device or patch reports. Each call hands its response bean back as an RxJava
 * Observable. The interface holds no state. Theme icons have a network variant and a cache
 * variant, plus a separate call that stores them.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.AdBannerWrap;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.HomeIcons;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ReddotStateInfo;
import com.ks.kaishustory.bean.SpecialCollectionData;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.homepage.data.protocol.AllCategoriesDetailBean;
import com.ks.kaishustory.homepage.data.protocol.CategoryBean;
import com.ks.kaishustory.homepage.data.protocol.HomeMessageCount;
import com.ks.kaishustory.homepage.data.protocol.MemberRenewInfoBean;
import com.ks.kaishustory.homepage.data.protocol.NewUserProtocolContentBean;
import com.ks.kaishustory.homepage.data.protocol.PatchCheckData;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONObject;

public interface MainTabService {
    public Observable<VersionBeanData> versionUpdate();

    public Observable<AdBannerWrap> querySpecialAdver(int pageType);


    public Observable<CommonResultBean> loginAgain();

    public Observable<PatchCheckData> webviewPatchCheck(String webviewType);

    public Observable<HomeMessageCount> getMessageCount();

    public Observable<ReddotStateInfo> getReddotState();

    /**
     * Paging takes both page and pageSize, while groupType and sort are passed as free-form
     * strings.
     */
    public Observable<CommentData> storyCommentList(int storyId, String groupType, int page, int pageSize, String sort);

    //获取全部分类
    public Observable<AllCategoriesDetailBean> getAllCategoriesDetailList(int categoryId, int subId, String subName, String typeName, int index, int size);

    public Observable<SpecialDetailsData> getSpecialDetails(int topicType);

    /**
     * Unlike getSpecialDetails, the topic type arrives here as a String, alongside the user id.
     */
    public Observable<SpecialCollectionData> querySpecialStatus(String userId, String topicType);//专题状态

    /**
     * Takes the same arguments as the combined category query minus typeName; the Story, Album and
     * Course variants each return an AllCategoriesDetailBean.
     */
    public Observable<AllCategoriesDetailBean> getAllCategoriesDetailStoryList(int categoryId, int subId, String subName, int index, int size);

    public Observable<AllCategoriesDetailBean> getAllCategoriesDetailAlbumList(int categoryId, int subId, String subName, int index, int size);

    public Observable<AllCategoriesDetailBean> getAllCategoriesDetailCourseList(int categoryId, int subId, String subName, int index, int size);

    //全部分类新接口
    public Observable<List<CategoryBean>> getAllCategoriesListNew();

    public Observable<MemberRenewInfoBean> requestMemberReNewInfo();

    public Observable<HomeIcons> getHomeserviceThemesFromNet();

    /**
     * Yields the same HomeIcons type as the network variant, so either result can be handed to
     * saveHomeTabThemeCacheData.
     */
    public Observable<HomeIcons> getHomeserviceThemesFromCache();

    public Observable<String> saveHomeTabThemeCacheData(HomeIcons homeIcons);

    public Observable<PublicUseBean<NewUserProtocolContentBean>> getHomePolicyDialogContent();


    public Observable<PublicUseBean> deleteWorks(int worksId);

    //上传
    public Observable<PublicUseBean> jpushIMEIRecord(String imei, String pushId);

    /**
     * Returns a raw Observable and takes an org.json JSONObject, so subscribers get no
     * compile-time element type.
     */
    public Observable uploadDeviceOtherParams(JSONObject jsonObject);

    /**
     * Every field except patchOrDownload is a String, sizes included; patchOrDownload is the int
     * that tells the two report kinds apart.
     */
    public Observable<PublicUseBean> uploadDownloadOrPatchResult(String md5, String packageSize, String patchSize, String errorCode, int patchOrDownload);
}
