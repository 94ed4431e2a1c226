/*
 * Implements the main tab's network and cache calls: reads go to a HomeNetRepository or
 * HomeCacheRepository created per instance, and writes are sent as JSON request bodies. The user
 * id comes from LoginController or BridgeDelegate. Device and app identity come from DeviceUtils,
 * ChannelUtils, TokenUtil and HttpConfigHelper, and stored values come from SPUtils or
 * OldMMKVUtils. Most network calls wrap the repository stream in
 * CustomResponseTransformer.handleResult; loginAgain applies the default schedulers instead, and
 * the cache calls, the policy dialog call and the body-building calls that return PublicUseBean
 * hand back the repository stream untouched. Every request body built here is sent as
 * application/json with UTF-8, serialized from fastjson or, for the device upload, org.json.
 */
package com.ks.kaishustory.homepage.service.impl;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.BridgeDelegate;
import com.ks.kaishustory.LoginController;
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
import com.ks.kaishustory.homepage.data.repository.HomeCacheRepository;
import com.ks.kaishustory.homepage.data.repository.HomeNetRepository;
import com.ks.kaishustory.homepage.service.MainTabService;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.EncodeUtils;
import com.ks.kaishustory.utils.OldMMKVUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TokenUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 首页接口
 */
@NBSInstrumented
public class MainTabServiceImpl implements MainTabService {
    /**
     * Remote source for every network method in this class; each instance owns its own repository.
     */
    private final HomeNetRepository mHomeNetRepository;
    /**
     * Local store used only by the home theme read and save methods.
     */
    private final HomeCacheRepository mHomeCacheRepository;

    public MainTabServiceImpl() {
        mHomeNetRepository = new HomeNetRepository();
        mHomeCacheRepository = new HomeCacheRepository();
    }

    @Override
    public Observable<CommonResultBean> loginAgain() {
        // The body is an empty JSON object, since the call carries no parameters of its own; the
        // stream gets the default schedulers rather than handleResult, so subscribers see the
        // CommonResultBean itself.
        JSONObject params = new JSONObject();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        return mHomeNetRepository.loginAgain(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<VersionBeanData> versionUpdate() {
        JSONObject params = new JSONObject();
        // clienttype is always 1, and the channel is lower-cased so the server sees one spelling
        // whatever case the channel is stored in.
        params.put("clienttype", 1);
        params.put("appid", HttpConfigHelper.getAppId());
        params.put("appversion", DeviceUtils.getVersionName());
        params.put("versioncode", DeviceUtils.getVersionCode());
        params.put("channelid", ChannelUtils.getUmengChannel().toLowerCase());
        // osvsion carries the numeric SDK level, such as 29 on an API 29 device, not a version
        // name.
        params.put("osvsion", Build.VERSION.SDK_INT);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        return mHomeNetRepository.versionUpdate(body).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> jpushIMEIRecord(String jpush_rid, String getui_cid) {
        String idsSdId;
        // sid falls back to an empty string when there is no application context.
        if (BaseBridgeApp.getContext() != null) {
            idsSdId = DeviceUtils.getDeviceIdSameImei(BaseBridgeApp.getContext());
        } else {
            idsSdId = "";
        }
        JSONObject params = new JSONObject();
        params.put("sid", idsSdId);
        params.put("imei", DeviceUtils.fix_getimei(BaseBridgeApp.getContext()));
        params.put("device_id", TokenUtil.getDeviceid());
        params.put("channelid", ChannelUtils.getUmengChannel().toLowerCase());
        // Both push ids are forwarded exactly as the caller passed them.
        params.put("jpush_rid", jpush_rid);
        params.put("getui_cid", getui_cid);
        params.put("platform", "android");

        // oa_id is added only on API level 29 and above, read from OldMMKVUtils under miit_oaid
        // with an empty-string default; on older devices the key is absent from the body rather
        // than empty.
        if (Build.VERSION.SDK_INT >= 29) {
            params.put("oa_id", (String) OldMMKVUtils.get("miit_oaid", ""));
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        return mHomeNetRepository.jpushIMEIRecord(body);
    }

    @Override
    public Observable<ReddotStateInfo> getReddotState() {
        // The task version defaults to "1.0.0" and the game version to an empty string when
        // nothing is stored; both are sent with the user id.
        String shilongtaskRid = (String) SPUtils.get("shilongtask_version", "1.0.0");
        String shilonggameRid = (String) SPUtils.get("shilonggame_version", "");
        String userId = LoginController.getMasterUserId();
        return mHomeNetRepository.getReddotState(shilongtaskRid,shilonggameRid, userId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<HomeIcons> getHomeserviceThemesFromNet() {
        String userId = LoginController.getMasterUserId();
        return mHomeNetRepository.getHomeserviceThemes(userId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<HomeIcons> getHomeserviceThemesFromCache() {
        return mHomeCacheRepository.getHomeserviceThemesFromCache();
    }

    @Override
    public Observable<String> saveHomeTabThemeCacheData(HomeIcons data) {
        // Whatever String the cache repository emits after storing the HomeIcons is passed
        // straight back to the caller.
        return mHomeCacheRepository.saveHomeTabCacheData(data);
    }

    @Override
    public Observable<SpecialDetailsData> getSpecialDetails(int specialid) {
        String userId = LoginController.getMasterUserId();
        // An empty or null id becomes "0" so Integer.parseInt has a number to read; a logged-out
        // user is sent as user 0.
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        return mHomeNetRepository.getSpecialDetails(specialid, Integer.parseInt(userId)).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<CommentData> storyCommentList(int storyid, String commenttype, int commentid, int pagenum, String order_type) {
        String userId = LoginController.getMasterUserId();
        // Same "0" fallback as getSpecialDetails, but the id stays a String here.
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        return mHomeNetRepository.storyCommentList(userId, storyid, commenttype, commentid, pagenum, order_type).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<SpecialCollectionData> querySpecialStatus(String do_type, String type_id) {
        return mHomeNetRepository.querySpecialStatus(do_type, type_id).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<HomeMessageCount> getMessageCount() {
        String userId = LoginController.getMasterUserId();
        return mHomeNetRepository.getMessageCount(userId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MemberRenewInfoBean> requestMemberReNewInfo() {
        return mHomeNetRepository.requestMemberReNewInfo().compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<AdBannerWrap> querySpecialAdver(int specialId) {
        // The id comes from BridgeDelegate rather than LoginController, and null becomes an empty
        // string rather than "0"; the content type is fixed to "special".
        String userId = BridgeDelegate.getInstance().getMasterUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        return mHomeNetRepository.querySpecialAdver(specialId, "special", userId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<List<CategoryBean>> getAllCategoriesListNew() {
        return mHomeNetRepository.getAllCategoriesListNew().compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<AllCategoriesDetailBean> getAllCategoriesDetailList(int categoryid, int categorytype, String key, String inputtype, int situation, int pageIndex) {
        return mHomeNetRepository.getAllCategoriesDetailList(categoryid, categorytype, key, inputtype, situation, pageIndex).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<AllCategoriesDetailBean> getAllCategoriesDetailAlbumList(int categoryid, int pageSize, String key, int situation, int pageIndex) {
        // The album, story and course variants share getAllCategoriesDetailList and differ only in
        // the fixed inputtype: "ablum", "story" or "video_course". Their pageSize fills the slot
        // where getAllCategoriesDetailList passes categorytype.
        return mHomeNetRepository.getAllCategoriesDetailList(categoryid, pageSize, key, "ablum", situation, pageIndex).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<AllCategoriesDetailBean> getAllCategoriesDetailStoryList(int categoryid, int pageSize, String key, int situation, int pageIndex) {
        return mHomeNetRepository.getAllCategoriesDetailList(categoryid, pageSize, key, "story", situation, pageIndex).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<AllCategoriesDetailBean> getAllCategoriesDetailCourseList(int categoryid, int pageSize, String key, int situation, int pageIndex) {
        return mHomeNetRepository.getAllCategoriesDetailList(categoryid, pageSize, key, "video_course", situation, pageIndex).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> deleteWorks(int recordid) {
        String userId = LoginController.getMasterUserId();
        // sign is the MD5 of the user id, an underscore and the record id; user "1001" and record
        // 57 hash the string "1001_57". The same two values are sent alongside it.
        String signNum = EncodeUtils.md5(userId + "_" + recordid);

        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("recordid", recordid);
        params.put("sign", signNum);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        return mHomeNetRepository.deleteWorks(body);
    }

    @Override
    public Observable<PublicUseBean<NewUserProtocolContentBean>> getHomePolicyDialogContent() {
        return mHomeNetRepository.getHomePolicyDialogContent();
    }

    @Override
    public Observable<PatchCheckData> webviewPatchCheck(String appVersion) {
        // appVersion is forwarded unchanged.
        return mHomeNetRepository.webviewPatchCheck(appVersion).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> uploadDownloadOrPatchResult(String appVersion, String platform, String packageMD5, String patchMD5,int result) {
        // All five values go into the body exactly as given; result is sent as an int and is not
        // interpreted here.
        JSONObject params = new JSONObject();
        params.put("appVersion", appVersion);
        params.put("platform", platform);
        params.put("packageMD5", packageMD5);
        params.put("patchMD5", patchMD5);
        params.put("result", result);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        return mHomeNetRepository.uploadDownloadOrPatchResult(body);
    }

    @Override
    public Observable<PublicUseBean> uploadDeviceOtherParams(org.json.JSONObject jsonParams) {
        // The parameter is an org.json JSONObject, not fastjson, so it is serialized through the
        // instrumentation wrapper's toString rather than its own toString.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(jsonParams));
        return mHomeNetRepository.uploadDeviceOtherParams(body);
    }
}
