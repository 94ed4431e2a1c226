/*
 * Pays for a member gift card through the Xiaomi game center SDK: it works out the order total,
 * logs the user in, then starts a unified payment and acts on its result code. Payment starts only
 * inside the login callback when the code is 0, so any other login result ends silently with no
 * charge. On success it opens the gift card detail page for the order id. Any result code not
 * handled by its own case marks the order status 5 and opens the purchase result page.
 */
package com.ks.kaishustory.kspay.kspayimpl.giftbuy;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftXiaoMiPayCallBack;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MemberGiftXiaoMiPayCallBackImpl extends MemberGiftXiaoMiPayCallBack {
    /**
     * 小米支付回调实现方法。
     */
    @Override
    public void memberGiftXiaomiPayCallBack(final Activity activity, final MemberGiftBuyPayParamData reponse,
                                            final MemberGiftCardBuyBean productsBean, int count) {

        double totalPrice;
        // A count of zero or below is billed as one card, so a price of 9.9 with count 0 costs
        // 9.9, while count 3 costs 9.9 × 3.
        if(count>0){
            totalPrice = productsBean.getRealityPrice()*count;
        }else{
            totalPrice = productsBean.getRealityPrice();
        }

        final MiBuyInfo miBuyInfo = new MiBuyInfo();
        // The fee is in cents and is rounded to the nearest cent: 29.700000000000003 × 100 becomes 2970,
        // and a value just under a whole cent (such as 0.29 × 100 = 28.999999999999996) becomes 29.
        miBuyInfo.setFeeValue((int) Math.round(totalPrice * 100));// 价格控制。
        // The server's order number is attached so the SDK payment can be matched back to this
        // order.
        miBuyInfo.setCpOrderId(reponse.clientparam.orderno);
        try {
            // Only exceptions thrown while starting login are caught and printed; the callbacks
            // run later, outside this try.
            MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
                @Override
                public void finishLoginProcess(int code, @Nullable MiAccountInfo info) {
                    if (code == 0) {// 登陆成功
                        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
                            @Override
                            public void finishPayProcess(int code, @Nullable String message) {
                                switch (code) {
                                    case -1001:// 未完成支付的用户不能生成新的订单
                                        ToastUtil.showMessage("点太快了,请休息一下!");
                                        break;
                                    // Code -1000 gets no message and no navigation, so the user
                                    // stays on the current screen.
                                    case -1000:
                                        break;
                                    case 0:// 支付成功
                                        // 进入会员礼品卡详情页。
                                        KsRouterHelper.memberGiftCardCardDetail(reponse.clientparam.orderid,true);
                                        ToastUtil.showMessage("支付成功!");
                                        break;
                                    default:// 支付失败
                                        // The status is written into the shared client parameters
                                        // before they go to the result page, which receives the
                                        // failure through that object.
                                        reponse.clientparam.paystatus = 5;
                                        KsRouterHelper.memberGiftCardBuyResult(productsBean.getProductId(),reponse.clientparam,"小米支付");
                                        break;
                                }
                            }
                        });
                    }
                }
            }, 0, "mi_sdk", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
