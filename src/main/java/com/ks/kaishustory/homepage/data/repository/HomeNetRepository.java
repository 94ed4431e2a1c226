/*
 * Exposes the general home-module endpoints of HomeApiService as RxJava Observables. These cover
 * login refresh, version checks, push and device reports, red dots, themes, rank lists, comments,
 * interest tags, categories, ads, web patch checks and login tips. The class holds no fields and
 * fetches the Retrofit proxy on each call, so its methods are independent and can run in any
 * order. Most methods forward their arguments unchanged, while a few reorder them or turn numbers
 * into strings to match the service signature. Only getImgList and deleteWorks apply the default
 * scheduler transformer; the rest leave scheduling to the subscriber.
 */
package com.ks.kaishustory.homepage.data.repository;

import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.AdBannerWrap;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.HomeIcons;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.RankListData;
import com.ks.kaishustory.bean.ReddotStateInfo;
import com.ks.kaishustory.bean.SpecialCollectionData;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.homepage.data.api.HomeApiService;
import com.ks.kaishustory.homepage.data.protocol.AllCategoriesDetailBean;
import com.ks.kaishustory.homepage.data.protocol.CategoryBean;
import com.ks.kaishustory.homepage.data.protocol.FirstPreImgListBean;
import com.ks.kaishustory.homepage.data.protocol.HomeMessageCount;
import com.ks.kaishustory.homepage.data.protocol.InterestTag;
import com.ks.kaishustory.homepage.data.protocol.MemberRenewInfoBean;
import com.ks.kaishustory.homepage.data.protocol.NewUserProtocolContentBean;
import com.ks.kaishustory.homepage.data.protocol.PatchCheckData;
import com.ks.kaishustory.homepage.data.protocol.QueryUserLoginTipsBean;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

public class HomeNetRepository {

    //HomeApiService直接访问retrofit
    private HomeApiService getApiService() {
        return KsApiManager.getInstance().getProxy(HomeApiService.class);
    }

    public Observable<CommonResultBean> loginAgain(RequestBody requestBody) {
        // The RequestBody is built by the caller and sent as it is; this layer adds no fields.
        return getApiService().loginAgain(requestBody);
    }

    public Observable<PublicUseBean<VersionBeanData>> versionUpdate(RequestBody requestBody) {
        return getApiService().versionUpdate(requestBody);
    }

    public Observable<PublicUseBean> jpushIMEIRecord(RequestBody reportBean) {
        return getApiService().jpushIMEIRecord(reportBean);
    }

    public Observable<PublicUseBean<ReddotStateInfo>> getReddotState(String appType,String userid,String storyId) {
        return getApiService().getReddotState(appType,userid,storyId);
    }

    public Observable<PublicUseBean<HomeIcons>> getHomeserviceThemes(String theme_key) {
        return getApiService().getHomeserviceThemes(theme_key);
    }


    public Observable<SpecialDetailsData> getSpecialDetails(int id, int mode) {
        return getApiService().getSpecialDetails(id, mode);
    }

    /**
     * 获取评论列表数据
     */
    public Observable<PublicUseBean<CommentData>> storyCommentList(String parentId, int messageType, String keyId, int pageNo, int pageSize, String userId){
        return getApiService().storyCommentList(parentId,messageType,keyId,pageNo,pageSize,userId);
    }

    public Observable<SpecialCollectionData> querySpecialStatus(String specialId, String token) {
       // The service takes token before specialId, the reverse of this method's parameters, so the
       // two are swapped here. A caller that swaps them itself would send the id as the token.
       return getApiService().querySpecialStatus(token,specialId);
    }

    public Observable<FirstPreImgListBean> getImgList() {
      // getImgList and deleteWorks are the only methods in this class composed with the default
      // schedulers; the others return the raw Observable.
      return  getApiService().getImgList().compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //悦读榜接口
    public Observable<PublicUseBean<RankListData>> getRankListByHot(String target, int pageNo, int pageSize) {
        // pageNo and pageSize are turned into Strings for the service; for example, page 2 with
        // size 20 goes out as "2" and "20".
        return getApiService().getRankListByHot(target, String.valueOf(pageNo), String.valueOf(pageSize));
    }

    //会员榜接口
    public Observable<PublicUseBean<RankListData>> getRankListByVip(String target, int pageNo, int pageSize) {
        // This uses the same int-to-String conversion as the hot list; only the endpoint differs.
        return getApiService().getRankListByVip(target, String.valueOf(pageNo), String.valueOf(pageSize));
    }

    public Observable<PublicUseBean<HomeMessageCount>> getMessageCount(String userId) {
        return getApiService().getHomeMessageCount(userId);
    }

    //续费提醒信息
    public Observable<PublicUseBean<MemberRenewInfoBean>> requestMemberReNewInfo() {
        return getApiService().requestMemberRenewInfo();
    }

    //开机广告列表
    public Observable<PublicUseBean<AdBannerListData>> getStartPageData(String position, String defaultId) {
        return getApiService().getStartPageData(position, defaultId);
    }

    //标签集合查询
    public Observable<PublicUseBean<List<InterestTag>>> getInterestTage(String registerUserId) {
        return getApiService().getInterestTage(registerUserId);
    }

    //标签集合保存
    public Observable<PublicUseBean> saveInterestTag(RequestBody requestBody) {
        return getApiService().saveInterestTag(requestBody);
    }

    /**
     * 查询专辑广告数据
     */
    public Observable<PublicUseBean<AdBannerWrap>> querySpecialAdver(int albumId,String recommendPosition, String userId) {
        return getApiService().querySpecialAdver(albumId,recommendPosition,userId);
    }

    public Observable<PublicUseBean<List<CategoryBean>>> getAllCategoriesListNew() {
        return  getApiService().getCategoryListNew();
    }

    public Observable<PublicUseBean<AllCategoriesDetailBean>> getAllCategoriesDetailList(int pageNo, int categoryId, String param, String userId, int sortType, int pageSize) {
        // The service order differs from this method's: categoryId comes first, then pageNo, param
        // and userId, with pageSize placed before sortType. A call (1, 5, p, u, 0, 20) therefore
        // becomes service(5, 1, p, u, 20, 0).
        return getApiService().getCategoryDetailList(categoryId,pageNo,param,userId,pageSize,sortType);
    }

    /**
     * 批量删除作品
     */
    public Observable<PublicUseBean> deleteWorks(RequestBody requestBody) {
        // This delete is composed with the default schedulers, so the Observable comes back
        // already scheduled.
        return getApiService().deleteWorks(requestBody).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<PublicUseBean<NewUserProtocolContentBean>> getHomePolicyDialogContent() {
        return getApiService().getHomePolicyDialogContent();
    }

    /**
     * h5资源差分包的检查
     */
    public Observable<PublicUseBean<PatchCheckData>> webviewPatchCheck(String version) {
        return getApiService().webviewPatchCheck(version);
    }

    /**
     * 上传h5日志结果
     */
    public Observable<PublicUseBean> uploadDownloadOrPatchResult(RequestBody requestBody) {
        return getApiService().uploadDownloadOrPatchResult(requestBody);
    }

    /**
     * 查询用户登录提示
     */
    public Observable<PublicUseBean<QueryUserLoginTipsBean>> queryUserLoginTips() {
        return getApiService().queryUserLoginTips();
    }

    /**
     * 上传设备信息及渠道参数
     */
    public Observable<PublicUseBean> uploadDeviceOtherParams(RequestBody params) {
        // As with the other RequestBody methods, the body is neither inspected nor changed here.
        return getApiService().uploadDeviceOtherParams(params);
    }
}
