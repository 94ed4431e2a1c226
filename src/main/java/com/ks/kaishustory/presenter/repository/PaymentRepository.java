/*
 * Declares the payment operations as RxJava Observables. They cover wallet top-up per channel,
 * ordering items per channel, paying an existing order again, querying order status, and the
 * membership package, gift-card and coupon lookups that surround a purchase. Each channel variant
 * returns its own parameter bean: WePayParamData, AliPayParamData, HuaweiPayParamData or
 * KBPayParamData.
 */
package com.ks.kaishustory.presenter.repository;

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

public interface PaymentRepository {
    /**
     * The per-channel charge calls take the amount as a String, while the generic charge below
     * takes it as an int plus a token.
     */
    Observable<WePayParamData> chargeWechat(String par, String amount);

    Observable<AliPayParamData> chargeAli(String par, String amount);

    Observable<HuaweiPayParamData> chargeHuawei(String par, String amount);

    Observable<ChargePayResultParam> charge(String par, int amount, String token);

    Observable<PublicStatusBean> currencyKBbalance(String token);

    /**
     * All four per-channel order calls share these six parameters: an int itemID and a string
     * item_id, the product type, the price, a coupon id and a device token string.
     */
    Observable<KBPayParamData> doOrderKB(int itemID, String item_id, int product_type, int price, String coupon_id, String deviceTokenStr);

    Observable<WePayParamData> doOrderWechat(int itemID, String item_id, int product_type, int price, String coupon_id, String deviceTokenStr);

    Observable<AliPayParamData> doOrderAli(int itemID, String item_id, int product_type, int price, String coupon_id, String deviceTokenStr);

    Observable<HuaweiPayParamData> doOrderHuawei(int itemID, String item_id, int product_type, int price, String coupon_id, String deviceTokenStr);

    /**
     * The generic order names its channel as a String and also takes a quantity and a jwtToken,
     * unlike the per-channel variants.
     */
    Observable<PayParamData> doOrder(int itemID, int amount, String channel, int productID, int quantity, String deviceTokenStr, String jwtToken);

    /**
     * Takes the same kind of isNew flag, order number and type that PayResultPresenter passes to
     * its payment service.
     */
    Observable<PublicStatusBean> queryPayStatus(boolean isNew, String orderId, int orderType);

    Observable<ProductPackageData> requestPrePackMemberInfo(int type);

    Observable<HomeUfoBean> queryFudaiInfo(String floatTag);

    Observable<PayAdeverData> getPayPopwindowAdver(String place);

    //==================会员开通===============
    Observable<MemberGiftBuyPayParamData> getOrderMemberGiftBuy(int memberType, int goodNum, int productItemId, int price, String processCode, String finishDate, String item_id, String orderNo);

    Observable<CheckCardBuyBean> getCheckCardBuyData(int type);

    Observable<MemberOpenPageBean> getStoryVipPackageData(int busiType);

    Observable<MemberOpenPageBean> getShoppingVipPackageData();

    /**
     * Takes a whole VipPackageBean from the MemberOpenPageBean returned by the two package queries
     * above, plus a card id and order number.
     */
    Observable<MemberBuyParamData> memeberBuyPayRequest(MemberOpenPageBean.VipPackageBean vipPackageBean, int cardId, String orderNo);

    Observable<PayResultCampInfo> queryCampProductInfo(String campId, int userId);

    Observable<CmbPayRemarkBean> requestCmbPayRemark();

    Observable<PublicUseBean> cancelSubscribeAblum(int programId);

    /**
     * The pay-again calls for each channel share one shape: the order string, an int amount, the
     * device token and orderCntRel.
     */
    Observable<WePayParamData> toWeChatPayAgain(String par, int amount, String deviceTokenStr, int orderCntRel);

    Observable<AliPayParamData> toAliPayAgain(String par, int amount, String deviceTokenStr, int orderCntRel);

    Observable<HuaweiPayParamData> toHuaWeiPayAgain(String par, int amount, String deviceTokenStr, int orderCntRel);

    Observable<KBPayParamData> toKBPayAgain(String par1, int amount, String deviceTokenStr, int orderCntRel);

    /**
     * Returns a plain List of coupons chosen by the isAlbum flag and the cost.
     */
    Observable<List<MyCouponItem>> getProductCouponList(boolean isAlbum, int cost);

    Observable<PublicUseBean> subscribeAlbum(int programId);
}
