/*
 * Member-related requests pass through this service to a single MemberRepository, and each
 * repository Observable is returned without further operators. Several methods add the logged-in
 * master user id, which they read from LoginController at call time. Others build a fastjson
 * object, serialize it, and wrap the result as an okhttp JSON RequestBody before calling the
 * repository. Apart from the repository field, the service keeps no state between calls, so the
 * methods can be called in any order.
 */
package com.ks.kaishustory.service.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.CheckCardBuyBean;
import com.ks.kaishustory.bean.GiftCardShareInfoBean;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberCardBean;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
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
import com.ks.kaishustory.data.repository.MemberRepository;
import com.ks.kaishustory.service.MemberService;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.EncodeUtils;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MemberServiceImpl implements MemberService {

    /**
     * One repository is created per service instance, and every method here sends its request
     * through it.
     */
    private MemberRepository mRepository = new MemberRepository();

    @Override
    public Observable<MemberGiftInfoBean> queryGiftMemberCardInfo(String orderNo) {
        return mRepository.queryGiftMemberCardInfo(orderNo);
    }

    @Override
    public Observable<GiftCardShareInfoBean> queryGiftCardShareInfo(String orderId) {
        return mRepository.queryGiftCardShareInfo(orderId);
    }

    @Override
    public Observable<MemberPurchaseRecordBean> getOrderRecords(int pn, int rows) {
        // The user id is fetched on each call instead of being cached, so records follow whichever
        // account is logged in at that moment; pn and rows are passed through unchanged for
        // paging.
        String masterUserId = LoginController.getMasterUserId();
        return mRepository.getOrderRecords(masterUserId, pn, rows);
    }

    @Override
    public Observable<MemberAutoChargeInfoBean> getMemberAutoChargeInfo() {
        return mRepository.getMemberAutoChargeInfo();
    }

    @Override
    public Observable<MemberAutoChargeRightBean> getMemberAutoRights(int skuTag) {
        return mRepository.getMemberAutoRights(skuTag);
    }

    @Override
    public Observable<MemberAutoChargeCallbackResult> openOrcancleMember(int skuTag, int isShow) {
        // skuTag is sent under "productId" and isShow under "optType", so skuTag 3 with isShow 1
        // serializes to a body holding productId 3 and optType 1.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("productId", skuTag);
        jsonParams.put("optType", isShow);
        // The media type declares UTF-8 JSON, which matches the string produced by
        // jsonParams.toString().
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString());
        return mRepository.openOrcancleMember(body);
    }

    @Override
    public Observable<MemberDetailCardBean> getmemberDetailInfo() {
        String masterUserId = LoginController.getMasterUserId();
        return mRepository.getmemberDetailInfo(masterUserId);
    }

    @Override
    public Observable<AdBannerListData> getMemberPayResultAdver(String payType) {
        return mRepository.getMemberPayResultAdver(payType);
    }

    @Override
    public Observable<MemberBenefitsBean> getVipRights() {
        return mRepository.getVipRights();
    }

    @Override
    public Observable<MemberOpenPageBean> getMemberPageData() {
        return mRepository.getMemberPageData();
    }

    @Override
    public Observable<CheckCardBuyBean> getCheckCardBuyData(int memberId) {
        JSONObject jsonParams = new JSONObject();
        // The memberId argument is sent under the key "productId", not under a member key.
        jsonParams.put("productId", memberId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString());
        return mRepository.getCheckCardBuyData(body);
    }

    /**
     * 会员页广告数据
     */
    @Override
    public Observable<MemberOpenPageADBean> getMemberPageADData() {
        return mRepository.getMemberPageADData();
    }

    /**
     * 会员页第二个广告数据
     */
    @Override
    public Observable<MemberOpenPageADBean> getMemberPageSecondADData() {
        return mRepository.getMemberPageSecondADData();
    }

    @Override
    public Observable<MemberBuyParamData> inviteFriendsPayRequest(MemberOpenPageBean.VipPackageBean vipPackageBean, int payType, String ks) {
        // The same user id fills the "userid" field and feeds the signature, so both name the same
        // account.
        String masterUserId = LoginController.getMasterUserId();

        JSONObject jsonParams = new JSONObject();
        jsonParams.put("userid", masterUserId);
        // vipPackageBean must be non-null, because getProductId is called on it here and again for
        // the signature.
        jsonParams.put("productid", vipPackageBean.getProductId());//商品id
        jsonParams.put("channelmsg", "h5-wechat-native"); //渠道描述
        // The signature is the MD5 of userid, an underscore and productId, upper-cased; user "u1"
        // with product 7 hashes the string "u1_7", and a null user id would hash "null_7".
        jsonParams.put("sign", EncodeUtils.md5(masterUserId + "_" + vipPackageBean.getProductId()).toUpperCase()); //md5(userid_productid)
        jsonParams.put("paytype", payType);
        // datafrom, couponType and agentpay are fixed constants and do not depend on any argument.
        jsonParams.put("datafrom", 5);
        jsonParams.put("couponType", 5);
        // The device IP is read when the request is built, not when the service is created.
        jsonParams.put("spbillcreateip", DeviceUtils.getIpAddress()); //IP地址
        // 空串或 null 时默认 "ks"
        jsonParams.put("order_channel", TextUtils.isEmpty(ks) ? "ks" : ks);
        jsonParams.put("order_source", "app");
        jsonParams.put("agentpay", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString());

        return mRepository.inviteFriendsPayRequest(body);
    }

    /**
     * 获取会员中心，会员基本信息
     */
    @Override
    public Observable<MemberCardBean> getMemberCenterBaseInfo() {
        String masterUserId = LoginController.getMasterUserId();
        // The member center base info is scoped to the current master user id.
        return mRepository.getMemberCenterBaseInfo(masterUserId);
    }

    @Override
    public Observable<MemberCenterFloorData> getMemberCenterFloorData() {
        String masterUserId = LoginController.getMasterUserId();
        // This and getOpenMemberFloorData return the same MemberCenterFloorData type but call
        // different repository methods.
        return mRepository.getMemberCenterFloorData(masterUserId);
    }

    /**
     * 获取开会员楼层数据
     */
    @Override
    public Observable<MemberCenterFloorData> getOpenMemberFloorData() {
        String masterUserId = LoginController.getMasterUserId();
        return mRepository.getOpenMemberFloorData(masterUserId);
    }

    /**
     * 获取会员礼卡信息
     */
    @Override
    public Observable<MemberGiftCardDetailBean> getMemberGiftCardDetail() {
        // Unlike the member center calls, no user id is passed to the repository here.
        return mRepository.getMemberGiftCardDetail();
    }
}
