/*
 * Declares the broad set of mine-page operations: profile and user data, user-created albums,
 * coupons and cards, orders, subscriptions, sign-in, earnings, listen history upload and robot
 * binding. Each result is delivered as an RxJava Observable, so nothing runs until a caller
 * subscribes. Several calls pair up around shared types, for example fetching a MasterUser and
 * saving one, or checking an album name and then acting on the album.
 */
package com.ks.kaishustory.minepage.service;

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
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagGroupBeanData;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.bean.VipListBean;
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

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged calls here do not share one convention: most take a page index and size,
 * getLipinShopMoreList takes a first position, and getFriendCardList takes only a size.
 */
public interface HomeMineService {
    /**
     * 获取用户个人主页数据
     */
    Observable<MimeInfo> userIndex();

    /**
     * 获取用户个人创建专辑数据
     */
    Observable<AblumBeanData> getUserAblumList(int currentPage, int pageSize);

    Observable<GroupUpCenterData> getGroupupCenterInfo();

    Observable<LipinShopData> getLipinShopList(int currentPage, int pageSize);

    /**
     * 获取我的券列表
     */
    Observable<MyCouponNewListBean> getCouponList(String typeId, int state, int pageIndex, int pageSize, int type);

    /**
     * Emits the same MasterUser type that saveUserInLocal accepts, so a refreshed user can be
     * passed straight on to be stored.
     */
    Observable<MasterUser> userInfoUpdata();

    Observable<VersionBeanData> versionUpdate();

    /**
     * Declared with a raw Observable, so subscribers receive untyped items and must cast them
     * themselves.
     */
    Observable getUserWindow();

    /**
     * vip 独占特权
     */
    Observable<VipListBean> getLipinShopMoreList(int firstPosition, int pageSize, int level);

    /**
     * 获取标签类型
     */
    Observable<TagGroupBeanData> tagGroupRecommandList(String categoryid);

    /**
     * 推荐专辑数据构造
     */
    Observable<QinziTagData> requestMoreAblumStoryList(String ablumIds, int pageIndex, int pageSize);

    /**
     * Takes the user id as an explicit argument instead of leaving it to the implementation.
     */
    Observable<MineBabyAchiBean> getMineBabyAchievement(String masterUserId);

    /**
     * 删除-增加-重命名-列表
     */
    Observable<AblumBean> ablumAction(String ablumId, String ablumName, String actionType, List<StoryBean> storyBeans);

    Observable<AblumBean> getUserCreateAblumBeanByAblumId(int ablumId);

    /**
     * 为专辑添加故事
     */
    Observable<PublicUseBean> addStoryToAblumAction(String ablumId, int storyid);

    /**
     * Card identity is passed as separate strings, and position is forwarded with them as an int.
     */
    Observable<CarShareInfoBean> getCardShareInfo(String cardNumber, String cardType, String fkCardStoryId,
                                                  String cardStoryName, int position);

    Observable<FriendCardBean> getFriendCardList(String cardType, int pageSize);

    /**
     * 校验专辑名是否重复
     */
    Observable<PublicStatusBean> validateAblumNameSame(String storyBeanListStr);

    Observable<MyCardCouponBean> getMyCardCoupon(String cardType);

    /**
     * 取消订单
     */
    Observable<PublicUseBean> cancelOrder(String orderid, String masterUserId, String reason);

    /**
     * 我的订单列表
     */
    Observable<MyOrderBeanData> getMyOrderList(int pageIndex, int pageSize);

    Observable<PerformanceListBean> performanceList();

    Observable<PublisherStateInfo> publisherState();

    Observable<SignInResultBean> getAlreadyTodaySign();

    Observable<GlobalContentInfo> requestGlobalInfo();

    /**
     * 保存用户信息到本地
     */
    Observable<Boolean> saveUserInLocal(MasterUser masterUser);

    /**
     * Takes no arguments, so the grid content it emits comes entirely from the implementation.
     */
    Observable<List<HomeMineGridBean>> createFirstGridData();

    Observable<MySubscripBean> getMySubList();

    /**
     * Shares its argument pair with cancelSubscribeAlbum, so the same albumid and type undo a
     * subscription.
     */
    Observable<PublicUseBean> addSubscribeAlbum(int albumid, int type);

    Observable<PublicUseBean> cancelSubscribeAlbum(int albumid, int type);

    /**
     * The only method here whose PublicUseBean is typed, so the exchange payload reaches the
     * subscriber as an ExchangeBean without a cast; the other PublicUseBean results are raw.
     */
    Observable<PublicUseBean<ExchangeBean>> scanCodeExchange(String code);

    /**
     * 我的收益
     */
    Observable<MyShouyiBean> shouyiList(int time);

    /**
     * Requires an ArrayList rather than any List, and so does addStoryToRobotSleepy; callers
     * holding another List type must copy it first.
     */
    Observable<PublicUseBean> uploadStoryListenHistory(ArrayList<MyListenHistoryRequest> uploadListenStroyList);

    Observable<PublicUseBean> addStoryToRobotSleepy(ArrayList<String> ids);

    Observable<PublicStatusBean> getNextAblumName();

    Observable<RobotBindData> robotIsBind();

    Observable<PublicUseBean> cancleCouponState();
}
