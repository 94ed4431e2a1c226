/*
 * Payment-facing service that hands every call to one PaymentRepositoryImpl and returns its
 * Observable unchanged for the caller to subscribe to. Only currencyKBbalance adds anything of its
 * own, a lookup of the logged-in master user id; every other method passes its arguments through
 * exactly as given, so no validation, body building or signing happens in this class. The methods
 * form groups. The doOrder variants take a product id plus coupon and channel data. The charge
 * variants take an existing order number and channel. The PayAgain variants take an order number
 * with dataFrom, channel and coupon type.
 */
package com.ks.kaishustory.service.impl;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.ChargePayResultParam;
import com.ks.kaishustory.bean.CheckCardBuyBean;
import com.ks.kaishustory.bean.CmbPayRemarkBean;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.bean.PayAdeverData;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.bean.PayResultCampInfo;
import com.ks.kaishustory.bean.ProductPackageData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.bean.payment.AliPayParamData;
import com.ks.kaishustory.bean.payment.HuaweiPayParamData;
import com.ks.kaishustory.bean.payment.KBPayParamData;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.bean.payment.WePayParamData;
import com.ks.kaishustory.presenter.repository.PaymentRepository;
import com.ks.kaishustory.presenter.repository.impl.PaymentRepositoryImpl;
import com.ks.kaishustory.service.PaymentService;

import io.reactivex.Observable;

import java.util.List;

public class PaymentServiceImpl implements PaymentService {

    /**
     * One repository per service instance, reused by every method below.
     */
    private PaymentRepository mRepository = new PaymentRepositoryImpl();

    @Override
    public Observable<PublicStatusBean> queryPayStatus(boolean isVip, String orderId, int fee) {
        // isVip, orderId and fee go through unchanged; this class does no conversion or checking
        // of fee.
        return mRepository.queryPayStatus(isVip, orderId, fee);
    }

    @Override
    public Observable<PublicUseBean> subscribeAlbum(int albumId) {
        return mRepository.subscribeAlbum(albumId);
    }

    @Override
    public Observable<PublicUseBean> cancelSubscribeAblum(int albumId) {
        return mRepository.cancelSubscribeAblum(albumId);
    }

    @Override
    public Observable<HomeUfoBean> queryFudaiInfo(String orderNo) {
        return mRepository.queryFudaiInfo(orderNo);
    }

    @Override
    public Observable<PayResultCampInfo> queryCampProductInfo(String userId, int orderId) {
        // Unlike currencyKBbalance, the user id here comes from the caller, so supplying the right
        // account is the caller's job.
        return mRepository.queryCampProductInfo(userId, orderId);
    }

    @Override
    public Observable<PublicStatusBean> currencyKBbalance() {
        // The id is read when this method is called, so the balance request is tied to whoever is
        // logged in at that moment.
        String masterUserId = LoginController.getMasterUserId();
        return mRepository.currencyKBbalance(masterUserId);
    }

    @Override
    public Observable<ProductPackageData> requestPrePackMemberInfo(int orderId) {
        return mRepository.requestPrePackMemberInfo(orderId);
    }

    @Override
    public Observable<PayAdeverData> getPayPopwindowAdver(String adCode) {
        return mRepository.getPayPopwindowAdver(adCode);
    }

    @Override
    public Observable<CheckCardBuyBean> getCheckCardBuyData(int memberProductId) {
        // Forwards the raw product id, whereas MemberServiceImpl has a method of the same name
        // that wraps the id in a JSON body before calling its own repository.
        return mRepository.getCheckCardBuyData(memberProductId);
    }

    @Override
    public Observable<HuaweiPayParamData> toHuaWeiPayAgain(String orderNo, int dataFrom, String orderChannel, int couponType) {
        // The four PayAgain methods share one parameter shape and differ only in the result type
        // they return: Huawei, Ali, WeChat or KB parameter data.
        return mRepository.toHuaWeiPayAgain(orderNo, dataFrom, orderChannel, couponType);
    }

    @Override
    public Observable<AliPayParamData> toAliPayAgain(String orderNo, int dataFrom, String orderChannel, int couponType) {
        return mRepository.toAliPayAgain(orderNo, dataFrom, orderChannel, couponType);
    }

    @Override
    public Observable<WePayParamData> toWeChatPayAgain(String orderNo, int dataFrom, String orderChannel, int couponType) {
        return mRepository.toWeChatPayAgain(orderNo, dataFrom, orderChannel, couponType);
    }

    @Override
    public Observable<KBPayParamData> toKBPayAgain(String orderNo, int dataFrom, String orderChannel, int couponType) {
        return mRepository.toKBPayAgain(orderNo, dataFrom, orderChannel, couponType);
    }

    @Override
    public Observable<List<MyCouponItem>> getProductCouponList(boolean isSend, int productId) {
        return mRepository.getProductCouponList(isSend, productId);
    }

    @Override
    public Observable<ChargePayResultParam> charge(String orderNo, int payOption, String orderChannel) {
        // payOption is passed as-is; chargeHuawei, chargeWechat and chargeAli below take no
        // payOption, only orderNo and orderChannel.
        return mRepository.charge(orderNo, payOption, orderChannel);
    }

    @Override
    public Observable<CmbPayRemarkBean> requestCmbPayRemark() {
        return mRepository.requestCmbPayRemark();
    }

    @Override
    public Observable<PayParamData> doOrder(int mProduceId, int amount, String couponCode, int payOption, int dataFrom, String orderChanel, String isAgiftInput) {
        // doOrder is the only order method taking amount and payOption, while the per-channel
        // doOrder variants drop both and add couponType; isAgiftInput is a String in all of them
        // and is forwarded untouched.
        return mRepository.doOrder(mProduceId, amount, couponCode, payOption, dataFrom, orderChanel, isAgiftInput);
    }

    @Override
    public Observable<MemberBuyParamData> memeberBuyPayRequest(MemberOpenPageBean.VipPackageBean bean, int payType, String orderChannel) {
        // Passes the whole VipPackageBean on, whereas MemberServiceImpl.inviteFriendsPayRequest
        // reads the product id from the same bean type and builds and signs the body itself.
        return mRepository.memeberBuyPayRequest(bean, payType, orderChannel);
    }

    @Override
    public Observable<HuaweiPayParamData> chargeHuawei(String orderNo, String orderChannel) {
        return mRepository.chargeHuawei(orderNo, orderChannel);
    }

    @Override
    public Observable<HuaweiPayParamData> doOrderHuawei(int productId, String couponCode, int couponType, int dataFrom, String orderChannel, String isAgiftInput) {
        return mRepository.doOrderHuawei(productId, couponCode, couponType, dataFrom, orderChannel, isAgiftInput);
    }

    @Override
    public Observable<MemberGiftBuyPayParamData> getOrderMemberGiftBuy(int productId, int amount, int couponCode, int couponType, String orderChannel, String ks, String sendPhone, String sendMsg) {
        // couponCode is an int here, while the doOrder methods take it as a String. ks, sendPhone
        // and sendMsg go through unchanged, with none of the empty-ks defaulting that
        // MemberServiceImpl applies.
        return mRepository.getOrderMemberGiftBuy(productId, amount, couponCode, couponType, orderChannel, ks, sendPhone, sendMsg);
    }

    @Override
    public Observable<WePayParamData> chargeWechat(String orderNo, String orderChannel) {
        return mRepository.chargeWechat(orderNo, orderChannel);
    }

    @Override
    public Observable<AliPayParamData> chargeAli(String orderNo, String orderChannel) {
        return mRepository.chargeAli(orderNo, orderChannel);
    }

    @Override
    public Observable<WePayParamData> doOrderWechat(int productId, String couponCode, int couponType, int dataFrom, String orderChannel, String isAgiftInput) {
        return mRepository.doOrderWechat(productId, couponCode, couponType, dataFrom, orderChannel, isAgiftInput);
    }

    @Override
    public Observable<AliPayParamData> doOrderAli(int productId, String couponCode, int couponType, int dataFrom, String orderChannel, String isAgiftInput) {
        return mRepository.doOrderAli(productId, couponCode, couponType, dataFrom, orderChannel, isAgiftInput);
    }

    @Override
    public Observable<KBPayParamData> doOrderKB(int productId, String couponCode, int couponType, int dataFrom, String orderChannel, String isAgiftInput) {
        return mRepository.doOrderKB(productId, couponCode, couponType, dataFrom, orderChannel, isAgiftInput);
    }

    @Override
    public Observable<MemberOpenPageBean> getShoppingVipPackageData() {
        // Both package queries return the same MemberOpenPageBean type as
        // MemberServiceImpl.getMemberPageData, and the story variant is the only one scoped by an
        // album id.
        return mRepository.getShoppingVipPackageData();
    }

    @Override
    public Observable<MemberOpenPageBean> getStoryVipPackageData(int albumId) {
        return mRepository.getStoryVipPackageData(albumId);
    }
}
