/*
 * Declares the payment calls, each returning an RxJava Observable of a bean. Orders are placed
 * from a package id with a token, payForm, an int moneyWallet, channel and reference, either
 * through doOrder with an int payType or through one method per provider. The charge methods
 * instead take an existing order number and token, and queryPayStatus takes an order number and
 * price. Provider variants return their own parameter beans (AliPayParamData, WePayParamData,
 * HuaweiPayParamData, KBPayParamData); the pay-again methods take a url in place of a package id.
 * The remaining methods read package, ad, coupon and campaign data and change album subscriptions.
 */
package com.ks.kaishustory.service;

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

import io.reactivex.Observable;

import java.util.List;

public interface PaymentService {

    /**
     * Same name, parameter and return type as MemberService.getCheckCardBuyData, so a caller
     * holding either service gets the same bean type.
     */
    Observable<CheckCardBuyBean> getCheckCardBuyData(int packageId);

    /**
     *获取支付窗口的广告位
     */
    Observable<PayAdeverData> getPayPopwindowAdver(String position);

    /**
     *获取礼品卡购买支付参数
     */
    Observable<MemberGiftBuyPayParamData> getOrderMemberGiftBuy(int payForm,
                                                                int pay_type,
                                                                int moneyWallet,
                                                                int packageId,
                                                                String token,
                                                                String channel,
                                                                String reference,
                                                                String since);

    /**
     *下单
     */
    Observable<PayParamData> doOrder(int packageId,
                                     int payType,
                                     String token,
                                     int payForm,
                                     int moneyWallet,
                                     String channel,
                                     String reference);

    /**
     *支付宝下单
     */
    Observable<AliPayParamData> doOrderAli(int packageId,
                                           String token,
                                           int payForm,
                                           int moneyWallet,
                                           String channel,
                                           String reference);

    /**
     *华为支付
     */
    Observable<HuaweiPayParamData> doOrderHuawei(int packageId,
                                                 String token,
                                                 int payForm,
                                                 int moneyWallet,
                                                 String channel,
                                                 String reference);

    /**
     *KB支付
     */
    Observable<KBPayParamData> doOrderKB(int packageId,
                                         String token,
                                         int payForm,
                                         int moneyWallet,
                                         String channel,
                                         String reference);

    /**
     *微信支付
     */
    Observable<WePayParamData> doOrderWechat(int packageId,
                                             String token,
                                             int payForm,
                                             int moneyWallet,
                                             String channel,
                                             String reference);

    /**
     *获取支付参数
     */
    Observable<ChargePayResultParam> charge(String orderNo,
                                            int payChannel,
                                            String token);

    /**
     *支付宝支付参数
     */
    Observable<AliPayParamData> chargeAli(String orderNo,
                                          String token);

    /**
     *华为支付参数
     */
    Observable<HuaweiPayParamData> chargeHuawei(String orderNo,
                                                String token);

    /**
     *微信支付参数
     */
    Observable<WePayParamData> chargeWechat(String orderNo,
                                            String token);

    /**
     *查询支付状态
     */
    Observable<PublicStatusBean> queryPayStatus(boolean isProduct,
                                                String orderNo,
                                                int price);

    /**
     *查询KB余额
     */
    Observable<PublicStatusBean> currencyKBbalance();

    /**
     * Takes only the package id, the same int that doOrder and its provider variants take first.
     */
    Observable<ProductPackageData> requestPrePackMemberInfo(int packageId);

    /**
     *调用后台订阅接口
     */
    Observable<PublicUseBean> subscribeAlbum(int collection_id);

    /**
     *调用后台 取消订阅接口
     */
    Observable<PublicUseBean> cancelSubscribeAblum(int collection_id);

    /**
     *查询福袋信息
     */
    Observable<HomeUfoBean> queryFudaiInfo(String page);

    /**
     * orderIndex is a String and paytype an int, the same type doOrder uses for payType; unlike
     * the ordering and charge calls, no token is passed.
     */
    Observable<PayResultCampInfo> queryCampProductInfo(String orderIndex, int paytype);

    /**
     *请求优惠券列表
     */
    Observable<List<MyCouponItem>> getProductCouponList(boolean isAlbum, int productId);

    /**
     *请求招行活动参数
     */
    Observable<CmbPayRemarkBean> requestCmbPayRemark();

    /**
     *会员页面购买按钮
     */
    Observable<MemberBuyParamData> memeberBuyPayRequest(
            MemberOpenPageBean.VipPackageBean vipPackageBean,
            int payWithWallet, String token);

    /**
     * Takes no arguments and returns the same MemberOpenPageBean type as getStoryVipPackageData,
     * whose nested VipPackageBean is what memeberBuyPayRequest accepts.
     */
    Observable<MemberOpenPageBean> getShoppingVipPackageData();

    /**
     * Differs from getShoppingVipPackageData only by the int payRegionsType argument; both results
     * share one bean type.
     */
    Observable<MemberOpenPageBean> getStoryVipPackageData(int payRegionsType);

    /**
     *支付宝再次支付
     */
    Observable<AliPayParamData> toAliPayAgain(String url,
                                              int payType,
                                              String token,
                                              int moneyWallet);

    /**
     *微信再次支付
     */
    Observable<WePayParamData> toWeChatPayAgain(String url,
                                                int payType,
                                                String token,
                                                int moneyWallet);

    /**
     *华为再次支付
     */
    Observable<HuaweiPayParamData> toHuaWeiPayAgain(String url,
                                                    int payType,
                                                    String token,
                                                    int moneyWallet);

    /**
     *KB再次支付
     */
    Observable<KBPayParamData> toKBPayAgain(String url,
                                            int payType,
                                            String token,
                                            int moneyWallet);

}
