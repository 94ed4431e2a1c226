/*
 * Declares the member network calls: reading member-center, open-page, rights, detail, gift-card
 * and order-record data, requesting a member purchase, and switching automatic renewal. Each call
 * returns an RxJava Observable of a bean. Most read calls take no arguments, and the paged call
 * takes int page and pageSize.
 */
package com.ks.kaishustory.service;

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

import io.reactivex.Observable;

public interface MemberService {

    /**
     *查询 会员中心信息
     */
    Observable<MemberCardBean> getMemberCenterBaseInfo();

    /**
     *查询 会员配置页信息
     */
    Observable<MemberCenterFloorData> getMemberCenterFloorData();
    /**
     *查询 普通用户购买会员页面信息
     */
    Observable<MemberCenterFloorData> getOpenMemberFloorData();
    /**
     *查询会员权益
     */
    Observable<MemberBenefitsBean> getVipRights();

    /**
     *获取购买会员页面信息
     */
    Observable<MemberOpenPageBean> getMemberPageData();


    /**
     * The package argument is the nested VipPackageBean of MemberOpenPageBean, the result type of
     * getMemberPageData; payWithWallet is an int rather than a boolean.
     * PaymentService.memeberBuyPayRequest has the same parameter and return types.
     */
    Observable<MemberBuyParamData> inviteFriendsPayRequest(
            MemberOpenPageBean.VipPackageBean vipPackageBean,
            int payWithWallet, String token);

    /**
     *会员详情信息
     */
    Observable<MemberDetailCardBean> getmemberDetailInfo();

    /**
     * Same name, int packageId parameter and CheckCardBuyBean result as
     * PaymentService.getCheckCardBuyData.
     */
    Observable<CheckCardBuyBean> getCheckCardBuyData(int packageId);

    //查询礼品卡信息
    Observable<MemberGiftInfoBean> queryGiftMemberCardInfo(String code);

    //查询礼品卡分享信息
    Observable<GiftCardShareInfoBean> queryGiftCardShareInfo(String orderId);

    /**
     *查询会员购买成功之后的广告位信息
     */
    Observable<AdBannerListData> getMemberPayResultAdver(String position);

    /**
     *开通或取消自动续费
     */
    Observable<MemberAutoChargeCallbackResult> openOrcancleMember(int pay_type, int is_auto);

    /**
     * Takes no arguments, unlike queryGiftMemberCardInfo, which takes a code string.
     */
    Observable<MemberGiftCardDetailBean> getMemberGiftCardDetail();

    //获取会员购买页面广告位
    Observable<MemberOpenPageADBean> getMemberPageADData();
    //获取会员购买页面第二个广告位
    Observable<MemberOpenPageADBean> getMemberPageSecondADData();
    //我的消费记录
    Observable<MemberPurchaseRecordBean> getOrderRecords(int page, int pageSize);

    //自动充值 权益
    Observable<MemberAutoChargeRightBean> getMemberAutoRights(int vip_type);

    //自动充值 信息
    Observable<MemberAutoChargeInfoBean> getMemberAutoChargeInfo();
}
