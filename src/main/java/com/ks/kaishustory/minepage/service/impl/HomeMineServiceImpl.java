/*
 * Backs the "mine" page by turning caller requests into calls on a network repository and a cache
 * repository. Most methods read the logged-in master user id from LoginController at call time and
 * pass it to the network repository, either as a plain argument or inside a fastjson JSONObject
 * that is serialized into an okhttp JSON RequestBody. Most results go through
 * CustomResponseTransformer.handleResult, which turns an Observable of PublicUseBean<T> into an
 * Observable of T. Some methods instead return the repository's PublicUseBean envelope as is, and
 * two apply only CustomSchedulers' default schedulers. Both repositories are built once in the
 * constructor and shared by every call on the instance.
 */
package com.ks.kaishustory.minepage.service.impl;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.CreatAblumListItemBean;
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
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagGroupBeanData;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.bean.VipListBean;
import com.ks.kaishustory.bean.home.SevenPackBean;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.minepage.data.protocol.CarShareInfoBean;
import com.ks.kaishustory.minepage.data.protocol.ExchangeBean;
import com.ks.kaishustory.minepage.data.protocol.FriendCardBean;
import com.ks.kaishustory.minepage.data.protocol.GlobalContentInfo;
import com.ks.kaishustory.minepage.data.protocol.HomeMineGridBean;
import com.ks.kaishustory.minepage.data.protocol.MineBabyAchiBean;
import com.ks.kaishustory.minepage.data.protocol.MyCardCouponBean;
import com.ks.kaishustory.minepage.data.protocol.MyListenHistoryRequest;
import com.ks.kaishustory.minepage.data.protocol.MyShouyiBean;
import com.ks.kaishustory.minepage.data.protocol.PublisherStateInfo;
import com.ks.kaishustory.minepage.data.protocol.SignInResultBean;
import com.ks.kaishustory.minepage.data.repository.HomeMineCacheRepository;
import com.ks.kaishustory.minepage.data.repository.HomeMineNetRepository;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.EncodeUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Holds no per-user state, so a call always acts on whichever master account LoginController
 * reports at that moment.
 */
public class HomeMineServiceImpl implements HomeMineService {

    /**
     * Serves every remote request in this class.
     */
    private final HomeMineNetRepository mHomeMineNetRepository;
    /**
     * Used only for saving the user locally and for the first grid data, so these two calls never
     * build a request body.
     */
    private final HomeMineCacheRepository mHomeMineCacheRepository;

    public HomeMineServiceImpl() {
        mHomeMineNetRepository = new HomeMineNetRepository();
        mHomeMineCacheRepository = new HomeMineCacheRepository();
    }

    @Override
    public Observable<Boolean> saveUserInLocal(MasterUser data) {
        // Goes to the cache repository only, so no network request is made and the data is not
        // unwrapped.
        return mHomeMineCacheRepository.saveUserInLocal(data);
    }

    /**
     * 更新主账号信息
     *
     * @return
     */
    @Override
    public Observable<MasterUser> userInfoUpdata() {
        // The id is read on each call rather than stored, so the request follows an account switch
        // without rebuilding the service.
        String masterId = LoginController.getMasterUserId();
        return mHomeMineNetRepository.userInfoUpdata(masterId).compose(CustomResponseTransformer.<MasterUser>handleResult());
    }

    /**
     * 获取宝宝成就
     *
     * @param babyId
     * @return
     */
    @Override
    public Observable<MineBabyAchiBean> getMineBabyAchievement(String babyId) {
        return mHomeMineNetRepository.getMineBabyAchievement(babyId).compose(CustomResponseTransformer.<MineBabyAchiBean>handleResult());
    }

    /**
     * 全局配置
     *
     * @return
     */
    @Override
    public Observable<GlobalContentInfo> requestGlobalInfo() {
        return mHomeMineNetRepository.requestGlobalInfo().compose(CustomResponseTransformer.<GlobalContentInfo>handleResult());
    }

    /* ----------------------------------------------------------------------------------------- *
     * 领卡券
     * ----------------------------------------------------------------------------------------- */
    @Override
    public Observable<PublicUseBean> cancleCouponState() {
        // The body carries only the user id, e.g. {"userid":"42"}, and the envelope is returned
        // without handleResult, so the caller reads the status itself.
        String masterId = LoginController.getMasterUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", masterId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return mHomeMineNetRepository.cancleCouponState(body);
    }

    @Override
    public Observable<PublicUseBean<ExchangeBean>> scanCodeExchange(String cardNo) {
        String masterId = LoginController.getMasterUserId();
        // The sign is the MD5 of the user id and card number joined by an underscore, e.g. user
        // "42" and card "A7" give md5("42_A7"). Changing either value or the order changes the
        // sign.
        String sign = EncodeUtils.md5(masterId + "_" + cardNo);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", masterId);
        jsonObject.put("sn", cardNo);
        jsonObject.put("sign", sign);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Returns the PublicUseBean<ExchangeBean> envelope unchanged, so the caller sees the
        // status as well as the exchange payload.
        return mHomeMineNetRepository.scanCodeExchange(body);
    }

    @Override
    public Observable<MyCardCouponBean> getMyCardCoupon(String masterId) {
        // Unlike most methods here, the user id comes from the caller rather than from
        // LoginController.
        return mHomeMineNetRepository.getMyCardCoupon(masterId).compose(CustomResponseTransformer.<MyCardCouponBean>handleResult());
    }

    @Override
    public Observable<FriendCardBean> getFriendCardList(String userId, int page) {
        return mHomeMineNetRepository.getFriendCardList(userId, page).compose(CustomResponseTransformer.<FriendCardBean>handleResult());
    }

    @Override
    public Observable<CarShareInfoBean> getCardShareInfo(String userId, String nickName, String headImg, String cardNo, int type) {
        // The JSON keys differ from the parameter names: the int type is sent as giftId, nickName
        // as userName and headImg as userHeadImage. Keys here are camelCase (userId), while the
        // coupon, exchange and album bodies use lowercase userid.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("cardNo", cardNo);
        jsonObject.put("giftId", type);
        jsonObject.put("userName", nickName);
        jsonObject.put("userHeadImage", headImg);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return mHomeMineNetRepository.getCardShareInfo(body).compose(CustomResponseTransformer.<CarShareInfoBean>handleResult());
    }

    @Override
    public Observable<MyCouponNewListBean> getCouponList(String userid,int couponStatus, int type, int pageNo, int pageSize) {
        // Filter and paging values all travel in the JSON body, not as separate arguments to the
        // repository.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userid);
        jsonObject.put("couponStatus", couponStatus);
        jsonObject.put("type", type);
        jsonObject.put("pageNo", pageNo);
        jsonObject.put("pageSize", pageSize);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return mHomeMineNetRepository.getCouponList(body).compose(CustomResponseTransformer.<MyCouponNewListBean>handleResult());
    }

    /**
     * 获取首次加载my grid的数据
     *
     * @return
     */
    @Override
    public Observable<List<HomeMineGridBean>> createFirstGridData() {
        // Served from the cache repository, so the first grid can be shown before any network data
        // arrives.
        return mHomeMineCacheRepository.createFirstGridData();
    }

    @Override
    public Observable<VersionBeanData> versionUpdate() {
        JSONObject jsonObject = new JSONObject();
        // clienttype is always sent as 1. The rest describe the installed build: app id, version
        // name, version code, lowercased channel and the Android SDK level under the key osvsion.
        jsonObject.put("clienttype", 1);
        jsonObject.put("appid", HttpConfigHelper.getAppId());
        jsonObject.put("appversion", DeviceUtils.getVersionName());
        jsonObject.put("versioncode", DeviceUtils.getVersionCode());
        // Lowercasing means a channel such as "Huawei" is sent as "huawei".
        jsonObject.put("channelid", ChannelUtils.getUmengChannel().toLowerCase());
        jsonObject.put("osvsion", Build.VERSION.SDK_INT);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return mHomeMineNetRepository.versionUpdate(body).compose(CustomResponseTransformer.<VersionBeanData>handleResult());
    }

    @Override
    public Observable<PublisherStateInfo> publisherState() {
        String userid = LoginController.getMasterUserId();
        return mHomeMineNetRepository.publisherState(userid).compose(CustomResponseTransformer.<PublisherStateInfo>handleResult());
    }

    /**
     * 提现申请记录
     *
     * @return
     */
    @Override
    public Observable<PerformanceListBean> performanceList() {
        String userid = LoginController.getMasterUserId();
        return mHomeMineNetRepository.performanceList(userid).compose(CustomResponseTransformer.<PerformanceListBean>handleResult());
    }

    /**
     * 我的收益记录
     *
     * @return
     */
    @Override
    public Observable<MyShouyiBean> shouyiList(int pageNo) {
        String userid = LoginController.getMasterUserId();
        // The page size is fixed at 15, so pageNo 2 asks for the second block of 15 income
        // records.
        return mHomeMineNetRepository.shouyiList(userid, pageNo, 15).compose(CustomResponseTransformer.<MyShouyiBean>handleResult());
    }


    @Override
    public Observable<AblumBean> ablumAction(String ablumId, String ablumName, String type, List<StoryBean> selectedStoryBeans) {
        // Each selected story becomes an item holding its id and repeat count as strings. A null
        // selection leaves the list empty instead of failing.
        List<CreatAblumListItemBean> list = new ArrayList<>();
        if (selectedStoryBeans != null) {
            for (int i = 0; i < selectedStoryBeans.size(); i++) {
                StoryBean bean = selectedStoryBeans.get(i);
                CreatAblumListItemBean itemBean = new CreatAblumListItemBean();
                itemBean.setStoryid(String.valueOf(bean.getStoryid()));
                itemBean.setRepeatcount(bean.getRepeatcount() + "");
                list.add(itemBean);
            }
        }

        String userId = LoginController.getMasterUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", userId);
        jsonObject.put("ablumid", ablumId);
        jsonObject.put("ablumname", ablumName);

        // A non-empty list is sent for every type. With no stories, only "update" sends an
        // explicit empty array ("list":[]). "create" and "delete" leave the list key out. For
        // example, an update that removes all stories still sends "list":[].
        if (list.size() > 0) {
            jsonObject.put("list", list);
        } else if (type.equals("create")) {
        } else if (type.equals("update")) {
            jsonObject.put("list", new ArrayList<>());// 更新的时候，如果故事列表为空，则传入空数组
        } else if (type.equals("delete")) {//删除时list为空
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // type picks the endpoint and must be exactly "create", "update" or "delete". Any other
        // value leaves observable null, so the compose call below throws a NullPointerException. A
        // null type throws as soon as equals is called on it.
        Observable<PublicUseBean<AblumBean>> observable = null;
        if (type.equals("create")) {
            observable = mHomeMineNetRepository.ablumActionCreate(body);
        } else if (type.equals("update")) {
            observable = mHomeMineNetRepository.ablumActionUpdate(body);
        } else if (type.equals("delete")) {
            observable = mHomeMineNetRepository.ablumActionDelete(body);
        }
        // All three endpoints return PublicUseBean<AblumBean>, so one handleResult call unwraps
        // whichever was chosen.
        return observable.compose(CustomResponseTransformer.<AblumBean>handleResult());
    }

    @Override
    public Observable<TagGroupBeanData> tagGroupRecommandList(String ablumId) {
        return mHomeMineNetRepository.tagGroupRecommandList(ablumId).compose(CustomResponseTransformer.<TagGroupBeanData>handleResult());
    }

    /**
     * No arguments are needed because the user id comes from LoginController.
     */
    @Override
    public Observable<PublicStatusBean> getNextAblumName() {
        String userId = LoginController.getMasterUserId();
        return mHomeMineNetRepository.getNextAblumName(userId).compose(CustomResponseTransformer.<PublicStatusBean>handleResult());
    }

    @Override
    public Observable<PublicStatusBean> validateAblumNameSame(String ablumName) {
        String userId = LoginController.getMasterUserId();
        return mHomeMineNetRepository.validateAblumNameSame(userId, ablumName).compose(CustomResponseTransformer.<PublicStatusBean>handleResult());
    }

    @Override
    public Observable<MyOrderBeanData> getMyOrderList(int pageIndex, int pageSize) {
        String userId = LoginController.getMasterUserId();
        return mHomeMineNetRepository.getMyOrderList(userId, pageIndex, pageSize).compose(CustomResponseTransformer.<MyOrderBeanData>handleResult());
    }

    @Override
    public Observable<MySubscripBean> getMySubList() {
        String userId = LoginController.getMasterUserId();
        return mHomeMineNetRepository.getMySubList(userId).compose(CustomResponseTransformer.<MySubscripBean>handleResult());
    }

    @Override
    public Observable<LipinShopData> getLipinShopList(int pageNo, int pageSize) {
        return mHomeMineNetRepository.getLipinShopList(pageNo, pageSize).compose(CustomResponseTransformer.<LipinShopData>handleResult());
    }

    @Override
    public Observable<VipListBean> getLipinShopMoreList(int pageNo, int pageSize, int sourceType) {
        return mHomeMineNetRepository.getLipinShopMoreList(pageNo, pageSize, sourceType).compose(CustomResponseTransformer.<VipListBean>handleResult());
    }

    @Override
    public Observable<PublicUseBean> addStoryToAblumAction(String ablumId, int storyId) {

        String userId = LoginController.getMasterUserId();

        // The list always holds exactly one story with a repeat count of "1", so this call adds a
        // single story per request.
        List<CreatAblumListItemBean> list = new ArrayList<>();//只用传一个对象
        CreatAblumListItemBean itemBean = new CreatAblumListItemBean();
        itemBean.setStoryid(String.valueOf(storyId));
        itemBean.setRepeatcount(String.valueOf(1));
        list.add(itemBean);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", userId);
        jsonObject.put("ablumid", ablumId);

        if (list.size() > 0) {
            jsonObject.put("list", list);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // Returns the raw envelope, so the caller checks success itself.
        return mHomeMineNetRepository.addStoryToAblumAction(body);
    }

    @Override
    public Observable<AblumBeanData> getUserAblumList(int pageNo, int pageSize) {
        String userId = LoginController.getMasterUserId();
        return mHomeMineNetRepository.getUserAblumList(userId, pageNo, pageSize).compose(CustomResponseTransformer.<AblumBeanData>handleResult());
    }

    @Override
    public Observable<QinziTagData> requestMoreAblumStoryList(String tagid, int pageindex, int pageSize) {
        String userId = LoginController.getMasterUserId();
        // The user id is sent along with the tag id and paging to the tag story list endpoint.
        return mHomeMineNetRepository.tagNewStoryBeanList(userId, tagid, pageindex, pageSize).compose(CustomResponseTransformer.<QinziTagData>handleResult());
    }

    @Override
    public Observable<AblumBean> getUserCreateAblumBeanByAblumId(int ablumId) {
        String userId = LoginController.getMasterUserId();
        return mHomeMineNetRepository.getUserCreateAblumBeanByAblumId(userId, ablumId).compose(CustomResponseTransformer.<AblumBean>handleResult());
    }

    @Override
    public Observable<PublicUseBean> addStoryToRobotSleepy(ArrayList<String> storyids) {
        String userId = LoginController.getMasterUserId();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", userId);
        // The storyids key is left out when the list is null or empty, so the body then holds only
        // userid.
        if (storyids != null && storyids.size() > 0) {
            jsonObject.put("storyids", storyids);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Only the default schedulers are applied, not handleResult, so the full PublicUseBean
        // reaches the caller and threading is set here rather than by the caller.
        return mHomeMineNetRepository.addStoryToRobotSleepy(body).compose(CustomSchedulers.getInstance().<PublicUseBean>applyDefaultSchedulers());
    }

    @Override
    public Observable<RobotBindData> robotIsBind() {
        String userId = LoginController.getMasterUserId();
        // Like addStoryToRobotSleepy, this applies schedulers without unwrapping, so RobotBindData
        // is exactly the type the repository emits.
        return mHomeMineNetRepository.robotIsBind(userId).compose(CustomSchedulers.getInstance().<RobotBindData>applyDefaultSchedulers());
    }

    @Override
    public Observable<PublicUseBean> cancelOrder(String orderIds, String orderNo, String canceReason) {

        // Passes the three values straight through. No user id is added here.
        return mHomeMineNetRepository.cancelOrder(orderIds, orderNo, canceReason);
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    @Override
    public Observable<MimeInfo> userIndex() {
        String userId = LoginController.getMasterUserId();
        return mHomeMineNetRepository.userIndex(userId).compose(CustomResponseTransformer.<MimeInfo>handleResult());
    }

    /**
     * 订阅专辑
     *
     * @param ablumId
     */
    @Override
    public Observable<PublicUseBean> addSubscribeAlbum(int ablumId, int sourceType) {
        // A pure pass-through. The caller gets the raw envelope, and no transformer or user id is
        // applied here.
        return mHomeMineNetRepository.addSubscribeAlbum(ablumId, sourceType);
    }

    /**
     * 取消订阅专辑
     *
     * @param ablumId
     */
    @Override
    public Observable<PublicUseBean> cancelSubscribeAlbum(int ablumId, int sourceType) {
        // Mirrors addSubscribeAlbum with the same arguments and raw envelope, so both calls can
        // share one result handler.
        return mHomeMineNetRepository.cancelSubscribeAlbum(ablumId, sourceType);
    }

    @Override
    public Observable<GroupUpCenterData> getGroupupCenterInfo() {
        String userId = LoginController.getMasterUserId();
        return mHomeMineNetRepository.getGroupupCenterInfo(userId).compose(CustomResponseTransformer.<GroupUpCenterData>handleResult());
    }

    @Override
    public Observable<PublicUseBean> uploadStoryListenHistory(ArrayList<MyListenHistoryRequest> storyListenReqs) {
        // The history list is handed over as is. Batching and an empty list are left to the
        // repository.
        return mHomeMineNetRepository.uploadStoryListenHistory(storyListenReqs);
    }

    @Override
    public Observable<SignInResultBean> getAlreadyTodaySign() {
        // No user id or transformer is added. The repository's observable is returned unchanged.
        return mHomeMineNetRepository.getAlreadyTodaySign();
    }

    @Override
    public Observable<SevenPackBean> getUserWindow() {
        // As with the sign-in check, the repository result is returned without unwrapping or
        // scheduling.
        return mHomeMineNetRepository.getUserWindow();
    }
}
