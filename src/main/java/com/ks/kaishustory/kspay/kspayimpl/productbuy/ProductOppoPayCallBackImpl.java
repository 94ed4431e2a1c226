/*
 * Pays for a product through the OPPO game-center SDK and opens the shared result page from its
 * callback. The server response supplies the name, description, amount, order number and callback
 * URL that are copied into a PayInfo. The amount shown on the result page is instead computed
 * locally from the product price. Both success and failure hand off to AliPayEntryActivity,
 * passing that local amount, the order number and a status string.
 */
package com.ks.kaishustory.kspay.kspayimpl.productbuy;

import android.app.Activity;

import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.kspay.productbuy.ProductOppoPayCallBack;
import com.ks.kaishustory.kspay.utils.PayEventFreshUtil;
import com.ks.kaishustory.wxapi.AliPayEntryActivity;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import java.util.Random;

public class ProductOppoPayCallBackImpl extends ProductOppoPayCallBack {
    @Override
    public void productOppoPayCallBack(Activity activity, PayParamData response, CommonProductsBean entity, int paytype, double count, int buyCount, String from, boolean isvip) {
        // The first PayInfo argument is the current millisecond time plus a random 0–999, added
        // numerically before the sum becomes a string, so 5000 ms with a draw of 42 gives "5042".
        PayInfo info = new PayInfo(System.currentTimeMillis()
                + (new Random().nextInt(1000)) + "", "", 0);
        info.setProductName(response.clientparam.productName);
        info.setProductDesc(response.clientparam.productDesc);
        info.setAmount(response.clientparam.amount);
        info.setOrder(response.clientparam.orderno);
        info.setCallbackUrl(response.clientparam.url);
        info.setUseCachedChannel(false);
        info.setShowCpSmsChannel(false);

        // payMoney is assigned exactly once on each branch, so the anonymous callback can capture
        // it; with a VIP price of 10, buyCount 2 and count 3 it is 10*2-3 = 17.
        double payMoney;
        if (isvip){
            payMoney = entity.getVipPrice()*buyCount - count;
        }else{
            payMoney = entity.getRealityprice()*buyCount - count;
        }

        GameCenterSDK.getInstance().doSinglePay(activity.getApplicationContext(),
                info, new SinglePayCallback() {
                    @Override
                    public void onFailure(String msg, int resultCode) {
                        // Failure result code 1004 opens no page; every other code opens the
                        // result page with status "4000".
                        if (1004 != resultCode) {
                            AliPayEntryActivity.startActivity(KsApplication.getContext(),"OPPO支付",response.clientparam.productName,payMoney+"",false,"4000",response.clientparam.orderno, String.valueOf(response.clientparam.productid));
                        }
                    }

                    @Override
                    public void onSuccess(String msg) {
                        try {
                            // The refresh needs a positive productid and a datafrom other than 3;
                            // datafrom 3 instead opens the gift variant of the result page, which
                            // also receives datafrom.
                            if (response.clientparam.productid>0&&response.clientparam.datafrom!=3) {
                                PayEventFreshUtil.zhifubaoPayFresh(response.clientparam.productid, response.clientparam.orderno);
                            }
                            if(response.clientparam.datafrom==3) {
                                AliPayEntryActivity.startActivityByGift(KsApplication.getContext(), "OPPO支付", response.clientparam.productName, payMoney+"", false, "9000", response.clientparam.orderno,response.clientparam.datafrom,String.valueOf(response.clientparam.productid));
                            }else {
                                AliPayEntryActivity.startActivity(KsApplication.getContext(), "OPPO支付", response.clientparam.productName, payMoney+"", false, "9000", response.clientparam.orderno, String.valueOf(response.clientparam.productid));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onCallCarrierPay(PayInfo arg0, boolean arg1) {
                    }
                });
    }
}
