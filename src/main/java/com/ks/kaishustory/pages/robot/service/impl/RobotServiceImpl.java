/*
 * Implements RobotService by forwarding each call to the RobotApiService proxy from KsApiManager
 * and composing the shared default schedulers onto the returned stream. Most methods first read
 * the master user id from LoginController and pass it as the leading argument, and a few also read
 * the app device id from TokenUtil. Write calls build a fastjson JSONObject, serialise it and send
 * it as an application/json RequestBody. Some methods also compose
 * CustomResponseTransformer.handleResult(). Whether a method does so is set method by method and
 * must be kept when one is edited. The class has no fields, so each call reads its inputs fresh.
 */
package com.ks.kaishustory.pages.robot.service.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.MydesiredIsExist;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;
import com.ks.kaishustory.bean.robot.AlbumnCollectDetailBean;
import com.ks.kaishustory.bean.robot.FixChannelDetailBean;
import com.ks.kaishustory.bean.robot.RobotAblumBeanDataStoryList;
import com.ks.kaishustory.bean.robot.RobotAlbumDetailBean;
import com.ks.kaishustory.bean.robot.RobotBuyStateData;
import com.ks.kaishustory.bean.robot.RobotBuyedBean;
import com.ks.kaishustory.bean.robot.RobotDBHomeData;
import com.ks.kaishustory.bean.robot.RobotHomeBean;
import com.ks.kaishustory.bean.robot.RobotHotSearchListBean;
import com.ks.kaishustory.bean.robot.RobotNickData;
import com.ks.kaishustory.bean.robot.RobotPlayData;
import com.ks.kaishustory.bean.robot.RobotPlayerChannelListData;
import com.ks.kaishustory.bean.robot.RobotPlayerInfoData;
import com.ks.kaishustory.bean.robot.RobotRingData;
import com.ks.kaishustory.bean.robot.RobotSearchKeyBean;
import com.ks.kaishustory.bean.robot.RobotSkillListData;
import com.ks.kaishustory.bean.robot.RobotStoryAblumRecommendData;
import com.ks.kaishustory.bean.robot.RobotStoryBeanData;
import com.ks.kaishustory.bean.robot.RobotVersionData;
import com.ks.kaishustory.bean.robot.RobotWelcomeData;
import com.ks.kaishustory.bean.robot.RobotXZSStroyWhole;
import com.ks.kaishustory.bean.robot.SleepyControlData;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.pages.robot.api.RobotApiService;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.utils.TokenUtil;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RobotServiceImpl implements RobotService {

    /**
     * Looks up the proxy on every call rather than storing it, so each request uses whatever
     * KsApiManager.getInstance() hands back at that moment.
     */
    private RobotApiService getService() {
        return KsApiManager.getInstance().getProxy(RobotApiService.class);
    }

    @Override
    public Observable<RobotWelcomeData> getRobotWelcomeInfo() {
        // The user id is read when this method runs, not when the Observable is subscribed, so a
        // stream built before a login change still carries the old id.
        String userId = LoginController.getMasterUserId();
        return getService().getRobotWelcomeInfo(userId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<RobotNickData> operateRobotNick(String nick) {
        String userId = LoginController.getMasterUserId();
        return getService().operateRobotNick(userId, nick).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<PublicUseBean> bindRobot(String deviceid, int bindDeviceType, int optType) {
        String userid = LoginController.getMasterUserId();
        String appDeviceid = TokenUtil.getDeviceid();
        // Key casing differs inside one body: deviceId and appDeviceId are camel-case, while
        // userid and opt are lower-case. Both int arguments are stringified, so a bindDeviceType
        // of 2 is sent as "2".
        JSONObject requestBean = new JSONObject();
        requestBean.put("deviceId", deviceid);
        requestBean.put("appDeviceId", appDeviceid);
        requestBean.put("deviceType", String.valueOf(bindDeviceType));
        requestBean.put("userid", userid);
        requestBean.put("opt", String.valueOf(optType));

        // toString() serialises the fastjson object to JSON text; the media type declares utf-8 as
        // the charset of that text.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBean.toString());
        return getService().bindRobot(requestBody).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<RobotHomeBean> getRobotHomeData() {
        String userId = LoginController.getMasterUserId();
        return getService().getRobotHomeData(userId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<RobotBuyStateData> getRobotDBBuyState(String productId, String albumId) {
        String userId = LoginController.getMasterUserId();
        return getService().getRobotDBBuyState(userId, productId, albumId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<RobotPlayerInfoData> getPlayInfo() {
        String userId = LoginController.getMasterUserId();
        return getService().getPlayInfo(userId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<RobotPlayData> getAlbumDibblingData(String albumId, String productId) {
        String userId = LoginController.getMasterUserId();
        return getService().getAlbumDibblingData(userId, albumId, productId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<RobotPlayData> getChannelDibblingData(String albumId, String channelId, String productId, String orderId) {
        String userId = LoginController.getMasterUserId();
        return getService().getChannelDibblingData(userId, albumId, channelId, productId, orderId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<ProdocutListBean33> getProductDetailList(int tabType) {
        String userId = LoginController.getMasterUserId();
        // Page 1 with page size 9999 fetches the full product list in one response. The schedulers
        // are composed first, then handleResult().
        return getService().getProductDetailList(userId, 1, 9999, tabType).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<RobotAlbumDetailBean> getRobotAlbumDetailData(String id) {
        String userId = LoginController.getMasterUserId();
        return getService().getRobotAlbumDetailData(userId, id).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<RobotAblumBeanDataStoryList> getSystemAblumBeanByAblumId(String albumId) {
        String userId = LoginController.getMasterUserId();
        // Uses the same page 1, size 9999 request, so the album's whole story list comes back at
        // once.
        return getService().getSystemAblumBeanByAblumId(userId, albumId, 1, 9999).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<FixChannelDetailBean> getSingleChannelDetailData(String channelId) {
        String userId = LoginController.getMasterUserId();
        return getService().getSingleChannelDetailData(userId, channelId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<FixChannelDetailBean> getAlbumChannelDetailData(String channelId, String productId) {
        String userId = LoginController.getMasterUserId();
        // Composes handleResult() after the schedulers. getSingleChannelDetailData above returns
        // the same bean type without it.
        return getService().getAlbumChannelDetailData(userId, channelId, productId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<AlbumnCollectDetailBean> getAlbumnCollectDetail() {
        String userId = LoginController.getMasterUserId();
        return getService().getAlbumnCollectDetail(userId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<RobotRingData> getRingList() {
        String userId = LoginController.getMasterUserId();
        return getService().getRingList(userId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.handleResult());
    }


    @Override
    public Observable<RobotAblumBeanDataStoryList> getNormalChannelListData(String channelId, String orderId) {
        String userId = LoginController.getMasterUserId();
        // The app device id travels with the user id. The arguments are positional, so their order
        // here follows the RobotApiService signature.
        String deviceId = TokenUtil.getDeviceid();
        return getService().getNormalChannelListData(userId, channelId, orderId, deviceId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<RobotDBHomeData> getRobotDBHomeData() {
        String userId = LoginController.getMasterUserId();
        return getService().getRobotDBHomeData(userId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<RobotAblumBeanDataStoryList> getSleepyChannelListData(String orderId, String redeemId, String productId, String sleepyList) {
        String userId = LoginController.getMasterUserId();
        String deviceId = TokenUtil.getDeviceid();
        // deviceId is placed between redeemId and productId, so the forwarded order differs from
        // this method's own parameter order.
        return getService().getSleepyChannelListData(userId, orderId, redeemId, deviceId, productId, sleepyList).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<RobotPlayerChannelListData> getChannelPlayList() {
        String userId = LoginController.getMasterUserId();
        return getService().getChannelPlayList(userId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<RobotSkillListData> getSkillList() {
        String userId = LoginController.getMasterUserId();
        return getService().getSkillList(userId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<RobotXZSStroyWhole> getChannelXZSListData(String albumId, String productId) {
        String userId = LoginController.getMasterUserId();
        return getService().getChannelXZSListData(userId, albumId, productId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<RobotStoryBeanData> getLocalListData() {
        // Sends no user id or other argument, and its result passes through handleResult().
        return getService().getLocalListData().compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<SleepyControlData> getSleepyControlData(String deviceid, String albumId, String productId) {
        String userId = LoginController.getMasterUserId();
        // deviceid is the caller's value, not the TokenUtil app device id used by the channel list
        // methods.
        return getService().getSleepyControlData(userId, deviceid, albumId, productId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<PublicUseBean> deleteStoryFromRobotSleepy(String storyId) {
        String userId = LoginController.getMasterUserId();
        return getService().deleteStoryFromRobotSleepy(userId, storyId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<RobotVersionData> getRobotVersionData() {
        String userId = LoginController.getMasterUserId();
        // handleResult() is composed before the schedulers here, the reverse of the other handled
        // methods. Each compose wraps the stream built so far, so the two orders are not the same
        // chain.
        return getService().getRobotVersionData(userId).compose(CustomResponseTransformer.handleResult()).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<MydesiredIsExist> queryDesiredStatus(String owner, String productId, String albumId) {
        // LoginController is not read; the owner given by the caller is the user sent.
        return getService().queryDesiredStatus(owner, productId, albumId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> addDesiredToList(String owner, String productId, String albumId) {
        // Starts as null but is assigned on the first line of the try. The JSONObject constructor
        // cannot raise NumberFormatException, so the object is never null when it is serialised
        // below.
        JSONObject requestBean = null;

        try {
            requestBean = new JSONObject();
            requestBean.put("userId", owner);
            // Null or empty ids are left out of the body rather than sent. The album key is
            // spelled ablumid, and each id is sent as an Integer.
            if (!TextUtils.isEmpty(albumId)) {
                requestBean.put("ablumid", Integer.valueOf(albumId));
            }
            if (!TextUtils.isEmpty(productId)) {
                requestBean.put("productId", Integer.valueOf(productId));
            }
        } catch (NumberFormatException e) {
            // A non-numeric id is logged and skips the puts after it, but the request is still
            // sent. With albumId "5" and productId "x" the body holds userId and ablumid 5 but no
            // productId. With albumId "x" it holds only userId.
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBean.toString());
        return getService().addToWantToListenList(requestBody).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<PublicUseBean> removeDesiredFromList(String owner, String productId, String albumId) {
        // Builds the same body as addDesiredToList, with the same handling of empty and
        // non-numeric ids; only the endpoint differs.
        JSONObject requestBean = null;

        try {
            requestBean = new JSONObject();
            requestBean.put("userId", owner);
            if (!TextUtils.isEmpty(albumId)) {
                requestBean.put("ablumid", Integer.valueOf(albumId));
            }
            if (!TextUtils.isEmpty(productId)) {
                requestBean.put("productId", Integer.valueOf(productId));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBean.toString());
        return getService().removeDesiredFromList(requestBody).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<AblumBeanData> getRecommendWantToListenList() {
        String userId = LoginController.getMasterUserId();
        // Passes through handleResult() after the schedulers, while addRecommendWantToListenList
        // below does not.
        return getService().getRecommendWantToListenList(userId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> addRecommendWantToListenList(String ablumIds, String productIds) {
        String userId = LoginController.getMasterUserId();
        JSONObject requestBean = new JSONObject();
        requestBean.put("userId", userId);
        // Both id strings are sent as given, unparsed, unlike addDesiredToList, which converts its
        // ids to integers.
        requestBean.put("ablumIds", ablumIds);
        requestBean.put("productIds", productIds);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBean.toString());
        return getService().addToRecommendWantToListenList(requestBody).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<RobotStoryAblumRecommendData> searchMoreAblumStoryList(String name, int pageNo, int pageSize) {
        String userId = LoginController.getMasterUserId();
        // Passes through handleResult(). stroySearch below takes the same arguments and returns
        // the same type, but it does not.
        return getService().searchMoreAblumStoryList(userId, name, pageNo, pageSize).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<RobotBuyedBean> getMyBuyedList(int pageNo, int pageSize, int yiPayType, int payState) {
        String userId = LoginController.getMasterUserId();
        // Paging and filter values are forwarded as given, and no defaults are applied to them.
        return getService().getMyBuyedList(userId, pageNo, pageSize, yiPayType, payState).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<RobotSearchKeyBean> getSearchKey() {
        // Takes no user id; the request has no arguments.
        return getService().getSearchKey().compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<PublicUseBean> favoriteStory(int storyId) {
        String userId = LoginController.getMasterUserId();
        // Uses lower-case userid and storyid keys, unlike the camel-case userId in the
        // want-to-listen bodies. A storyId of 42 is sent as the string "42".
        JSONObject requestBean = new JSONObject();
        requestBean.put("userid", userId);
        requestBean.put("storyid", String.valueOf(storyId));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBean.toString());
        return getService().favoriteStory(requestBody).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<PublicUseBean> favoriteStoryCancel(int storyId) {
        String userId = LoginController.getMasterUserId();
        // Builds the same body as favoriteStory; only the endpoint differs.
        JSONObject requestBean = new JSONObject();
        requestBean.put("userid", userId);
        requestBean.put("storyid", String.valueOf(storyId));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBean.toString());
        return getService().favoriteStoryCancel(requestBody).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<RobotHotSearchListBean> getHotSearchKeyList() {
        // Takes no user id, and the result does not pass through handleResult().
        return getService().getHotSearchKeyList().compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<RobotStoryAblumRecommendData> stroySearch(String name, int pageNo, int pageSize) {
        String userId = LoginController.getMasterUserId();
        // The result reaches the caller with the schedulers applied but without handleResult().
        return getService().stroySearch(userId, name, pageNo, pageSize).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<AudioArticledBean> getAudioDocument(int audioId) {
        // Sends only audioId, with no user id.
        return getService().getAudioDocument(audioId).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }
}
