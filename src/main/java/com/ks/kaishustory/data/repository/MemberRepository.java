/*
 * Exposes membership network calls as RxJava Observables. Each method fetches the MemberApiService
 * proxy from KsApiManager, calls one endpoint and composes transformers onto the returned stream.
 * Six chains compose CustomSchedulers' default schedulers. The rest add no scheduler here, which
 * leaves threading to the subscriber. Every method except queryGiftMemberCardInfo composes
 * CustomResponseTransformer.handleResult typed to its return bean. The repository has no fields,
 * so instances share no state inside this class.
 */
package com.ks.kaishustory.data.repository;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.CheckCardBuyBean;
import com.ks.kaishustory.bean.GiftCardShareInfoBean;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberCardBean;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.data.api.MemberApiService;
import com.ks.kaishustory.data.protocol.MemberAutoChargeCallbackResult;
import com.ks.kaishustory.data.protocol.MemberAutoChargeInfoBean;
import com.ks.kaishustory.data.protocol.MemberAutoChargeRightBean;
import com.ks.kaishustory.data.protocol.MemberBenefitsBean;
import com.ks.kaishustory.data.protocol.MemberCenterFloorData;
import com.ks.kaishustory.data.protocol.MemberDetailCardBean;
import com.ks.kaishustory.data.protocol.MemberGiftCardDetailBean;
import com.ks.kaishustory.data.protocol.MemberGiftInfoBean;
import com.ks.kaishustory.data.protocol.MemberOpenPageADBean;
import com.ks.kaishustory.data.protocol.MemberPurchaseRecordBean;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class MemberRepository {

    /**
     * Looks the proxy up on every call instead of caching it, so each method uses whatever
     * KsApiManager returns at that moment.
     */
    private MemberApiService getApiService() {
        return KsApiManager.getInstance().getProxy(MemberApiService.class);
    }

    //开屏礼卡详情
    public Observable<MemberGiftInfoBean> queryGiftMemberCardInfo(String giftCardId) {
        // The master user id is read eagerly when this method runs, not when the stream is
        // subscribed, so an Observable built before a login change still sends the earlier id.
        String masterUserId = LoginController.getMasterUserId();
        // Unlike the other methods, this one composes no handleResult transformer, so subscribers
        // receive the MemberGiftInfoBean exactly as the API service emits it.
        return getApiService()
                .queryGiftMemberCardInfo(masterUserId, giftCardId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    //开屏礼领取信息
    public Observable<GiftCardShareInfoBean> queryGiftCardShareInfo(String shareId) {
        // Only the share id is sent here, with no user id added by the repository. Scheduling is
        // composed before result handling.
        return getApiService().queryGiftCardShareInfo(shareId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.<GiftCardShareInfoBean>handleResult());
    }

    //获取购买记录
    public Observable<MemberPurchaseRecordBean> getOrderRecords(String userId, int pageNum, int pageSize) {
        // No scheduler is composed, so the caller chooses the subscribe and observe threads.
        // pageNum and pageSize are forwarded unchanged, with no range check.
        return getApiService().getOrderRecords(pageNum, pageSize).compose(CustomResponseTransformer.<MemberPurchaseRecordBean>handleResult());
    }

    //获取自动续费信息
    public Observable<MemberAutoChargeInfoBean> getMemberAutoChargeInfo() {
        return getApiService().getAutoChargeInfo().compose(CustomResponseTransformer.<MemberAutoChargeInfoBean>handleResult());
    }

    //获取自动续费附加接口
    public Observable<MemberAutoChargeRightBean> getMemberAutoRights(int rightType) {
        return getApiService().getAutoChargeRight(rightType).compose(CustomResponseTransformer.<MemberAutoChargeRightBean>handleResult());
    }

    //开通/取消连续包月
    public Observable<MemberAutoChargeCallbackResult> openOrcancleMember(RequestBody body) {
        // One call serves both opening and cancelling. The only input is the caller-built request
        // body, so that body alone determines which action the server takes.
        return getApiService().openOrcancleMember(body).compose(CustomResponseTransformer.<MemberAutoChargeCallbackResult>handleResult());
    }

    //会员详情，userId 参数未使用
    public Observable<MemberDetailCardBean> getmemberDetailInfo(String userId) {
        return getApiService().getMemberDetailInfo().compose(CustomResponseTransformer.<MemberDetailCardBean>handleResult());
    }

    /**
     * 获取支付结果页面广告
     */
    public Observable<AdBannerListData> getMemberPayResultAdver(String adPosition) {
        return getApiService().getMemberPayResultAdver(adPosition).compose(CustomResponseTransformer.<AdBannerListData>handleResult());
    }

    //开通会员页面, 会员专属权益
    public Observable<MemberBenefitsBean> getVipRights() {
        // Composes no scheduler and takes no argument, so the caller decides the threading for the
        // benefits request.
        return getApiService().getVipRights().compose(CustomResponseTransformer.<MemberBenefitsBean>handleResult());
    }

    //获取开通会员页面数据
    public Observable<MemberOpenPageBean> getMemberPageData() {
        // Composes the default schedulers before handleResult, in the same order as the other
        // scheduled chains in this class.
        return getApiService().getMemberOpenPageData()
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.<MemberOpenPageBean>handleResult());
    }

    //服务端预下单
    public Observable<CheckCardBuyBean> getCheckCardBuyData(RequestBody body) {
        // Sends the caller's request body as given. The repository neither builds nor inspects it.
        return getApiService().getCheckCardBuyData(body).compose(CustomResponseTransformer.<CheckCardBuyBean>handleResult());
    }

    //开通会员页面广告位
    public Observable<MemberOpenPageADBean> getMemberPageADData() {
        return getApiService()
                .getMemberPageADData()
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.<MemberOpenPageADBean>handleResult());
    }

    //开通会员页面二楼广告位广告
    public Observable<MemberOpenPageADBean> getMemberPageSecondADData() {
        // Unlike getMemberPageADData, this chain composes no scheduler, although both methods emit
        // MemberOpenPageADBean.
        return getApiService().getMemberOpenPageSecondADData().compose(CustomResponseTransformer.<MemberOpenPageADBean>handleResult());
    }

    //邀请好友购买
    public Observable<MemberBuyParamData> inviteFriendsPayRequest(RequestBody body) {
        // Posts the body through the API's getMemberBuyOrder call and emits the resulting
        // MemberBuyParamData.
        return getApiService().getMemberBuyOrder(body).compose(CustomResponseTransformer.<MemberBuyParamData>handleResult());
    }

    //会员中心会员基础数据
    public Observable<MemberCardBean> getMemberCenterBaseInfo(String userId) {
        // Takes userId as an argument, whereas queryGiftMemberCardInfo reads its user id from
        // LoginController.
        return getApiService().getMemberCenterBaseInfo(userId).compose(CustomResponseTransformer.<MemberCardBean>handleResult());
    }

    //会员中心楼层位数据
    public Observable<MemberCenterFloorData> getMemberCenterFloorData(String floorCode) {
        return getApiService().getMemberCenterFloorData(floorCode)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.<MemberCenterFloorData>handleResult());
    }

    //会员未开通2楼数据接口
    public Observable<MemberCenterFloorData> getOpenMemberFloorData(String floorCode) {
        // Shares the MemberCenterFloorData type and the same transformer chain as
        // getMemberCenterFloorData. Only the endpoint differs.
        return getApiService().getOpenMemberFloorData(floorCode)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.<MemberCenterFloorData>handleResult());
    }

    //礼品卡详情
    public Observable<MemberGiftCardDetailBean> getMemberGiftCardDetail() {
        // Takes no argument and composes no scheduler. The whole catalogue arrives as a single
        // MemberGiftCardDetailBean.
        return getApiService()
                .getMemberGiftCardDetail()
                .compose(CustomResponseTransformer.<MemberGiftCardDetailBean>handleResult());
    }

}
