/*
 * Implements HomeCommonService as a thin layer over one HomeCommonNetRepository created in the
 * constructor. Each method gathers its request parameters, most often the logged-in user's id from
 * LoginController, and forwards them to the matching repository call. Calls that send a body build
 * a fastjson JSONObject, serialize it and wrap the text in an OkHttp RequestBody with a UTF-8 JSON
 * media type. Most results are composed with CustomResponseTransformer.handleResult, but the four
 * PublicUseBean write calls return the repository stream unchanged. No state is held besides the
 * repository reference, so the methods need no particular call order.
 */
package com.ks.kaishustory.homepage.service.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.AdBannerWrap;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.MasterUser;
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
import com.ks.kaishustory.homepage.data.repository.HomeCommonNetRepository;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.utils.EncodeUtils;
import com.ks.kaishustory.utils.OldMMKVUtils;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeCommonServiceImpl implements HomeCommonService {

    /**
     * Single repository instance used by every method; it is final and assigned once in the
     * constructor.
     */
    private final HomeCommonNetRepository mHomeCommonNetRepository;

    public HomeCommonServiceImpl() {
        mHomeCommonNetRepository = new HomeCommonNetRepository();
    }

    @Override
    public Observable<VipAllData> getVipListData(int page, int count) {
        // The user id is read from LoginController on each call rather than cached, so a change of
        // login is picked up by the next request.
        String masterUserId = LoginController.getMasterUserId();
        return mHomeCommonNetRepository.getVipListData(masterUserId, page, count)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<ZTspecialData> getAllSpecials(boolean isVip, int page, int count) {
        // The current device time in milliseconds is sent as a decimal string through the + ""
        // concatenation below.
        long serverTime = System.currentTimeMillis();
        // isVip true requests the "column" list and false the "story" list; page and count are
        // forwarded unchanged.
        String type = isVip ? "column" : "story";
        return mHomeCommonNetRepository.getAllSpecials(type, serverTime + "", page, count)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<StoryAblumRecommendDataV230> layoutStoryAndAblumList(int page, int count, int pushAge, boolean isOnCreate) {
        String masterUserId = LoginController.getMasterUserId();
        return mHomeCommonNetRepository.layoutStoryAndAblumList(masterUserId, page, count, pushAge, isOnCreate)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<AblumBeanData> layoutStoryAndAblumListMore(int page, String lastId, int count, int pushAge, boolean isOnCreate) {
        String masterUserId = LoginController.getMasterUserId();
        return mHomeCommonNetRepository.layoutStoryAndAblumListMore(masterUserId, page, lastId, count, pushAge, isOnCreate)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<GiftInfoBean> getGiftInfo(int orderIdOrExchangeCode) {
        // Sends no user id; the int argument is forwarded as given.
        return mHomeCommonNetRepository.getGiftInfo(orderIdOrExchangeCode)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<GiftInfoBean> getGiftCardInfo(String giftCardId) {
        String masterUserId = LoginController.getMasterUserId();
        return mHomeCommonNetRepository.getGiftCardInfo(giftCardId, masterUserId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<GiftInfoBean> giftMsgModify(String orderId, String msg) {
        String masterUserId = LoginController.getMasterUserId();
        // The signature is the MD5 of user id, underscore and order id, so user 12 and order 34
        // hash the text "12_34". It is built from the same id that goes into the userid field, so
        // both must come from the same LoginController read.
        String sign = EncodeUtils.md5(masterUserId + "_" + orderId);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", masterUserId);
        jsonObject.put("orderid", orderId);
        jsonObject.put("message", msg);
        jsonObject.put("sign", sign);
        // The serialized JSON text becomes the request body with an application/json UTF-8 content
        // type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return mHomeCommonNetRepository.giftMsgModify(body)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<StoryBean> getStroyInfo(String storyId, String productId, String albumid) {
        String masterUserId = LoginController.getMasterUserId();
        // A null or empty productId or albumid is replaced by an empty string, so the repository
        // never receives null for either; storyId is passed through unchanged.
        if (TextUtils.isEmpty(productId))
            productId = "";
        if (TextUtils.isEmpty(albumid))
            albumid = "";
        return mHomeCommonNetRepository.getStroyInfo(storyId, masterUserId, productId, albumid)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<AblumBeanData> getWantToListenList(int orderStatus, int pageNo, int pageSize) {
        String masterUserId = LoginController.getMasterUserId();
        // The sort field is fixed to createTime; only orderStatus, page number and page size come
        // from the caller.
        String orderField = "createTime";
        return mHomeCommonNetRepository.getWantToListenList(masterUserId, orderStatus, pageNo, orderField, pageSize)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<AblumBeanData> getRecommendWantToListenList() {
        String masterUserId = LoginController.getMasterUserId();
        return mHomeCommonNetRepository.getRecommendWantToListenList(masterUserId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> addRecommendWantToListenList(String ablumId, String productId) {
        String masterUserId = LoginController.getMasterUserId();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", masterUserId);
            // Both ids are sent as the given strings, without the numeric conversion that
            // addDesiredToList applies.
            jsonObject.put("ablumIds", ablumId);
            jsonObject.put("productIds", productId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Returned without handleResult, so the caller receives the PublicUseBean wrapper exactly
        // as the repository emits it.
        return mHomeCommonNetRepository.addRecommendWantToListenList(body);
    }

    @Override
    public Observable<MydesiredIsExist> queryDesiredStatus(String userId, String ablumId, String productId) {
        // The user id comes from the caller here, not from LoginController.
        return mHomeCommonNetRepository.queryDesiredStatus(userId, ablumId, productId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> addDesiredToList(String userId, String ablumId, String productId) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            // Each id is added only when non-empty and is converted with Integer.valueOf, so it
            // goes out as a JSON number, e.g. "42" becomes 42. A non-numeric string throws
            // NumberFormatException, which the catch prints, and the body is then sent with only
            // the fields added before it.
            if (!TextUtils.isEmpty(productId))
                jsonObject.put("ablumid", Integer.valueOf(productId));
            if (!TextUtils.isEmpty(ablumId))
                jsonObject.put("productId", Integer.valueOf(ablumId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Like the other PublicUseBean calls, this stream skips handleResult.
        return mHomeCommonNetRepository.addToWantToListenList(body);
    }

    @Override
    public Observable<PublicUseBean> removeDesiredFromList(String userId, String ablumId, String productId) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            if (!TextUtils.isEmpty(productId))
                jsonObject.put("ablumid", Integer.valueOf(productId));
            if (!TextUtils.isEmpty(ablumId))
                jsonObject.put("productId", Integer.valueOf(ablumId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return mHomeCommonNetRepository.removeDesiredFromList(body);
    }

    @Override
    public Observable<PublicUseBean> updateMark(String userId, int productId, int benefitId) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            // Both int arguments are written as JSON numbers under ablumid and storycount.
            jsonObject.put("ablumid", productId);
            jsonObject.put("storycount", benefitId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return mHomeCommonNetRepository.updateMark(body);
    }

    @Override
    public Observable<List<OneTouchRandomData>> requestRandomAblum() {
        MasterUser masterUser = LoginController.getMasterUser();
        String age;
        String sex;
        // When no user is logged in, fixed sex and birthday values are sent instead, so the
        // request always carries both fields.
        if (masterUser != null) {
            // The numeric sex is turned into text by concatenation, e.g. 2 becomes "2".
            sex = masterUser.getSex() + "";
            age = masterUser.getBirthday();
        } else {
            sex = "1";
            age = "2008-09-20";
        }
        return mHomeCommonNetRepository.requestRandomAblum(sex, age)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<List<String>> requestOneTouchTips() {
        // Takes no user parameters; the result is a plain list of strings after handleResult.
        return mHomeCommonNetRepository.requestOneTouchTips()
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<StoryBeanData> navStoryBeanList(int page, int count) {
        String masterUserId = LoginController.getMasterUserId();
        return mHomeCommonNetRepository.navStoryBeanList(masterUserId, page, count)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<StoryAblumRecommendDataV230> searchMoreAblumStoryList(String ablumId, int page, int count) {
        String masterUserId = LoginController.getMasterUserId();
        return mHomeCommonNetRepository.searchMoreAblumStoryList(masterUserId, ablumId, page, count)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<KaishuFirstGiftBean> obtainNewUserGift(List<Integer> supscribeId, String productId, String ablumId) {
        String masterUserId = LoginController.getMasterUserId();
        // The body holds the user id and the three caller values; fastjson serializes the List as
        // a JSON array, e.g. [3,5].
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", masterUserId);
        jsonObject.put("productId", supscribeId);
        jsonObject.put("packType", productId);
        jsonObject.put("limitTime", ablumId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return mHomeCommonNetRepository.obtainNewUserGift(body)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<KaishuFirstGiftBean> obtainSevenNewUserGift(List<Integer> taskIds, String giftCardId, String xCode, int taskType, int day) {
        String masterUserId = LoginController.getMasterUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", masterUserId);
        jsonObject.put("productId", taskIds);
        jsonObject.put("packType", giftCardId);
        jsonObject.put("dayStr", xCode);
        jsonObject.put("sort", taskType);
        jsonObject.put("drawState", day);
        // The birthday is included only when a user is logged in; otherwise the field is absent
        // from the body.
        if (LoginController.getMasterUser() != null) {
            jsonObject.put("birthday", LoginController.getMasterUser().getBirthday());
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Uses the same repository endpoint as obtainNewUserGift; only the body fields differ.
        return mHomeCommonNetRepository.obtainNewUserGift(body)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<NewUserHomeBean> getNewUserPageList(String giftCardId, long serverTime) {
        MasterUser masterUser = LoginController.getMasterUser();
        // Uses the logged-in user's birthday if there is one, else the value stored under
        // first_choose_age in OldMMKVUtils, else the default string passed to that lookup.
        String age = masterUser != null ? masterUser.getBirthday() : (String) OldMMKVUtils.get("first_choose_age", "2010-01-01");
        return mHomeCommonNetRepository.getNewUserPageList(giftCardId, serverTime,age)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<XZSCard> getStoryXiaoCardInfo(int storyId, String seriesId) {
        String masterUserId = LoginController.getMasterUserId();
        // The user id, story id and series id are forwarded in that order.
        return mHomeCommonNetRepository.getStoryXiaoCardInfo(masterUserId, storyId, seriesId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<AdBannerWrap> requestStoryAdver(int storyId, String xCode) {
        String masterUserId = LoginController.getMasterUserId();
        // Adds the logged-in user id to the story id and xCode before forwarding.
        return mHomeCommonNetRepository.requestStoryAdver(masterUserId, storyId, xCode)
                .compose(CustomResponseTransformer.handleResult());
    }

}
