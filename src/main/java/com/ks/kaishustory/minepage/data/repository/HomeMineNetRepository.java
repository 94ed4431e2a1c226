/*
 * Wraps the "mine" page's network calls in one repository that callers use instead of the API
 * interface. Each method fetches the proxy through getApiService and forwards its arguments, so
 * request data goes from caller to repository to proxy, and an Observable comes back. Most methods
 * return the proxy's Observable untouched, which leaves threading and result handling to the
 * caller. cancelOrder, the two subscribe calls and the history upload also build a JSON body and
 * apply the default schedulers, and the last two methods also unwrap the response envelope into
 * the bare bean. The class keeps no state; where a user id is needed, it is read from
 * LoginController at call time.
 */
package com.ks.kaishustory.minepage.data.repository;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.GroupUpCenterData;
import com.ks.kaishustory.bean.LipinShopData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MimeInfo;
import com.ks.kaishustory.bean.MyCouponNewListBean;
import com.ks.kaishustory.bean.MyOrderBeanData;
import com.ks.kaishustory.bean.MySubscripBean;
import com.ks.kaishustory.bean.PerformanceListBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.bean.RobotBindData;
import com.ks.kaishustory.bean.TagGroupBeanData;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.bean.VipListBean;
import com.ks.kaishustory.bean.home.SevenPackBean;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.minepage.data.api.HomeMineApiService;
import com.ks.kaishustory.minepage.data.protocol.CarShareInfoBean;
import com.ks.kaishustory.minepage.data.protocol.ExchangeBean;
import com.ks.kaishustory.minepage.data.protocol.FriendCardBean;
import com.ks.kaishustory.minepage.data.protocol.GlobalContentInfo;
import com.ks.kaishustory.minepage.data.protocol.MineBabyAchiBean;
import com.ks.kaishustory.minepage.data.protocol.MyCardCouponBean;
import com.ks.kaishustory.minepage.data.protocol.MyListenHistoryRequest;
import com.ks.kaishustory.minepage.data.protocol.MyShouyiBean;
import com.ks.kaishustory.minepage.data.protocol.PublisherStateInfo;
import com.ks.kaishustory.minepage.data.protocol.SignInResultBean;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * desc    首页我的界面相关请求
 */
public class HomeMineNetRepository  {

    /**
     * Asks KsApiManager for the HomeMineApiService proxy on every call rather than keeping it in a
     * field, so each request uses whatever proxy the manager returns at that moment.
     */
    private HomeMineApiService getApiService(){
        return KsApiManager.getInstance().getProxy(HomeMineApiService.class);
    }

    //刷新用户信息
    public Observable<PublicUseBean<MasterUser>>  userInfoUpdata(String masterId){
        return getApiService().userInfoUpdata();
    }


    public Observable<PublicUseBean<MineBabyAchiBean>> getMineBabyAchievement(String userId) {
        return getApiService().getMineBabyAchievement(userId);
    }

    /**
     * Takes no user or master id, unlike most requests in this class.
     */
    public Observable<PublicUseBean<GlobalContentInfo>> requestGlobalInfo() {
      return getApiService().globalContenInfo();
    }

    /**
     * Returns the raw PublicUseBean type, so callers get the response envelope with no typed
     * payload.
     */
    public Observable<PublicUseBean> cancleCouponState(RequestBody requestBody) {
        return getApiService().cancleCouponState(requestBody);
    }

    public Observable<PublicUseBean<ExchangeBean>> scanCodeExchange(RequestBody body) {
       return  getApiService().scanCodeExchange(body);
    }

    public Observable<PublicUseBean<MyCardCouponBean>> getMyCardCoupon(String masterId) {
        return  getApiService().getMyCardCoupon(masterId);
    }

    public Observable<PublicUseBean<FriendCardBean>> getFriendCardList(String masterId, int page) {
        return  getApiService().getFriendCardList(masterId,page);
    }

    public Observable<PublicUseBean<CarShareInfoBean>> getCardShareInfo(RequestBody body) {
        return  getApiService().getCardShareInfo(body);
    }

    //我的优惠劵
    public Observable<PublicUseBean<MyCouponNewListBean>> getCouponList(RequestBody body) {
        // The body is built by the caller, and this method only forwards it, as do the other
        // RequestBody-taking methods above cancelOrder.
        return getApiService().getCouponList(body);
    }
    //版本更新
    public Observable<PublicUseBean<VersionBeanData>> versionUpdate(RequestBody body) {
        return  getApiService().versionUpdate(body);
    }

    public Observable<PublicUseBean<PublisherStateInfo>> publisherState(String mastetId){
       return getApiService().publisherState(mastetId);
    }

    public Observable<PublicUseBean<PerformanceListBean>> performanceList(String masterId) {
        return getApiService().performanceList(masterId);
    }
    public Observable<PublicUseBean<MyShouyiBean>> shouyiList(String masterId,int type,int page) {
        return getApiService().shouyiList(masterId,type,page);
    }
    /**
     * Album create, update and delete all take a caller-built body and share the AblumBean
     * response type; they differ only in the proxy method they call.
     */
    public Observable<PublicUseBean<AblumBean>> ablumActionCreate(RequestBody body) {
        return getApiService().ablumActionCreate(body);
    }

    public Observable<PublicUseBean<AblumBean>> ablumActionUpdate(RequestBody body) {
        return getApiService().ablumActionUpdate(body);
    }

    public Observable<PublicUseBean<AblumBean>> ablumActionDelete(RequestBody body) {
        return getApiService().ablumActionDelete(body);
    }

    public Observable<PublicUseBean<TagGroupBeanData>> tagGroupRecommandList(String mastetId) {
        return getApiService().tagGroupRecommandList(mastetId);
    }

    public Observable<PublicUseBean<PublicStatusBean>> getNextAblumName(String mastetId) {
        return getApiService().getNextAblumName(mastetId);
    }

    /**
     * The outcome of the same-name check comes back in the PublicStatusBean payload; this method
     * does no comparison itself.
     */
    public Observable<PublicUseBean<PublicStatusBean>> validateAblumNameSame(String mastetId,String ablumName) {
        return getApiService().validateAblumNameSame(mastetId,ablumName);
    }

    //订单
    public Observable<PublicUseBean<MyOrderBeanData>> getMyOrderList(String masterUserId, int page, int size) {
        // page and size go straight to the proxy with no bounds checks, so zero or negative values
        // reach the request unchanged.
        return getApiService().getMyOrderList(masterUserId,page,size);
    }

    public Observable<PublicUseBean<MySubscripBean>> getMySubList(String masterUserId) {
        return getApiService().getMySubList(masterUserId);
    }

    public Observable<PublicUseBean<LipinShopData>> getLipinShopList(int productid, int versionId) {
        return getApiService().getLipinShopList(productid,versionId);
    }

    /**
     * Unlike getLipinShopList, this paged variant takes a page number and returns VipListBean, so
     * the first listing and later pages come from separate proxy methods.
     */
    public Observable<PublicUseBean<VipListBean>> getLipinShopMoreList(int productid, int versionId, int page) {
        return getApiService().getLipinShopMoreList(productid,versionId,page);
    }

    public Observable<PublicUseBean> addStoryToAblumAction(RequestBody body) {
        return getApiService().addStoryToAblumAction(body);
    }

    public Observable<PublicUseBean<AblumBeanData>> getUserAblumList(String masterUserId, int productid, int versionId) {
        return getApiService().getUserAblumList(masterUserId,productid,versionId);
    }

    public Observable<PublicUseBean<QinziTagData>> tagNewStoryBeanList(String masterUserId, String albumids, int page,int versionId) {
        return getApiService().tagNewStoryBeanList(masterUserId,albumids,page,versionId);
    }

    public Observable<PublicUseBean<AblumBean>> getUserCreateAblumBeanByAblumId(String masterUserId, int userCreateAblumBeanByAblumId) {
        // The third argument is fixed to "1" for every call, so callers cannot vary it through
        // this method.
        return getApiService().getUserCreateAblumBeanByAblumId(masterUserId,userCreateAblumBeanByAblumId,"1");
    }

    public Observable<PublicUseBean> addStoryToRobotSleepy(RequestBody body) {
        return getApiService().addStoryToRobotSleepy(body);
    }

    /**
     * This is the only pass-through method here whose response is not wrapped in PublicUseBean, so
     * the result is read directly as RobotBindData.
     */
    public Observable<RobotBindData> robotIsBind(String mastetId) {
        return getApiService().robotIsBind(mastetId);
    }

    public Observable<PublicUseBean> cancelOrder(String orderno,String userCouponid,String Sign) {
        // The user id is read from LoginController when the method runs, not passed in, so the
        // cancellation is sent for whoever is logged in at that moment.
        String userId = LoginController.getMasterUserId();
        JSONObject json = new JSONObject();
        // Keys here are all lower case (userid, usercouponid), unlike the camelCase userId in the
        // subscribe bodies, so keep each body's key spelling as written for its own endpoint.
        json.put("userid", userId);
        json.put("usercouponid", userCouponid);
        json.put("orderno", orderno);
        json.put("sign", Sign);
        // The body carries fastjson's compact JSON text of the four fields, labelled as UTF-8
        // JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // Applies the default schedulers here, so callers get an already-scheduled stream, unlike
        // the pass-through methods above.
        return getApiService().cancelOrder(body).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    public Observable<PublicUseBean<MimeInfo>> userIndex(String masterId) {
        return getApiService().userIndex(masterId);
    }

    //订阅专辑
    public Observable<PublicUseBean> addSubscribeAlbum(int albumId,int albumType){
        String userId = LoginController.getMasterUserId();
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        // albumId and albumType are stored as ints, so they are sent as JSON numbers, not strings.
        param.put("albumId", albumId);
        param.put("albumType", albumType);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),param.toString());

        return getApiService().addSubscribeAlbum(body).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }
    //取消订阅专辑
    public Observable<PublicUseBean> cancelSubscribeAlbum(int albumId,int albumType){
        // Builds exactly the same body as addSubscribeAlbum, and only the proxy method differs, so
        // keep the two in step when changing fields.
        String userId = LoginController.getMasterUserId();
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        param.put("albumId", albumId);
        param.put("albumType", albumType);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),param.toString());

        return getApiService().cancelSubscribeAlbum(body).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //拼学团进度详情
    public Observable<PublicUseBean<GroupUpCenterData>> getGroupupCenterInfo(String opentuancode) {
        return getApiService().getGroupupCenterInfo(opentuancode);
    }

    //上传收听历史
    public Observable<PublicUseBean> uploadStoryListenHistory(ArrayList<MyListenHistoryRequest> historys) {
        JSONObject param = new JSONObject();
        // Serialises the list to a JSON string and parses it back into a JSONArray, so each
        // MyListenHistoryRequest is stored as plain JSON under "historys". An empty list gives
        // {"historys":[]}. Unlike the other body builders, no user id is added.
        param.put("historys", JSONObject.parseArray(JSONArray.toJSONString(historys)));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),param.toString());
        return getApiService().uploadStoryListenHistory(body).compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //今日签到状态
    public Observable<SignInResultBean> getAlreadyTodaySign() {
       // Applies the default schedulers first, then handleResult, which turns the enveloped
       // response into the bare SignInResultBean this method returns. The user id comes from
       // LoginController at call time.
       return getApiService().getAlreadyTodaySign(LoginController.getMasterUserId())
               .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
               .compose(CustomResponseTransformer.<SignInResultBean>handleResult());
    }

    //视窗礼包
    public Observable<SevenPackBean> getUserWindow() {
        // Uses the same two-step chain as getAlreadyTodaySign but takes no arguments, and yields a
        // SevenPackBean instead of the envelope.
        return getApiService().getUserWindow()
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.<SevenPackBean>handleResult());
    }
}
