/*
 * Runs an Alipay product payment on a new thread, because payV2 blocks. The outcome goes to a
 * Handler as an Object array, together with the product name, displayed price, order number,
 * product ID and data source. On success the handler refreshes purchase state and opens
 * AliPayEntryActivity to show the result. On status "6001" it returns without showing anything.
 * The handler runs on the looper of the thread that constructs this object.
 */
package com.ks.kaishustory.kspay.kspayimpl.productbuy;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.AliPayParamData;
import com.ks.kaishustory.kspay.productbuy.ProductAliPayCallBack;
import com.ks.kaishustory.kspay.protocal.AliPayResult;
import com.ks.kaishustory.kspay.utils.PayEventFreshUtil;
import com.ks.kaishustory.wxapi.AliPayEntryActivity;

import java.util.Map;

public class ProductAliPayCallBackImpl extends ProductAliPayCallBack {
    public ProductAliPayCallBackImpl() {
    }

    /**
     * Static, so it keeps no reference to the outer instance; all its data arrives in msg.obj.
     */
    private static class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Array slots: 0 result, 1 name, 2 price string, 3 order number, 4 product ID
                    // string, 5 VIP flag, 6 datafrom. Slot 6 is optional, and datafrom stays 0
                    // when the array is shorter.
                    Object[] aliPayResultAndType = (Object[]) msg.obj;
                    AliPayResult aliPayResult = (AliPayResult)aliPayResultAndType[0];
                    String productName = (String)aliPayResultAndType[1];
                    String productPrice = (String) aliPayResultAndType[2];
                    String orderNo = (String)aliPayResultAndType[3];
                    String productId = (String) aliPayResultAndType[4];
                    Boolean isVip = (Boolean) aliPayResultAndType[5];
                    int datafrom = 0;
                    if(aliPayResultAndType.length > 6) {
                        datafrom = (int)aliPayResultAndType[6];
                    }
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = aliPayResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = aliPayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the refresh runs only for a positive product ID when datafrom
                        // is not 3. Only datafrom 3 opens the gift variant of the result screen,
                        // which also receives datafrom.
                        if(Integer.parseInt(productId) > 0 && datafrom!=3)
                        {
                            PayEventFreshUtil.zhifubaoPayFresh(Integer.parseInt(productId),orderNo);
                        }

                        if(datafrom == 3){
                            AliPayEntryActivity.startActivityByGift(KaishuApplication.getContext(), "支付宝支付", productName, productPrice, isVip, resultStatus,orderNo,datafrom,productId);
                        }else{
                            AliPayEntryActivity.startActivity(KaishuApplication.getContext(), "支付宝支付", productName, productPrice, isVip, resultStatus,orderNo,productId);
                        }
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败，“6001”为用户取消
                        if (TextUtils.equals(resultStatus, "6001")) {
                            return;
                        } else {
                            // Failures other than "6001" open the same result screen as success
                            // and pass resultStatus along.
                            AliPayEntryActivity.startActivity(KaishuApplication.getContext(), "支付宝支付", productName, productPrice, isVip, resultStatus,orderNo,productId);
                        }
                    }
                    break;
                }
            }
        }
    }

    private Handler mHandler = new InnerHandler();

    @Override
    public void productAliPayCallBack(Activity activity, AliPayParamData payParamData, CommonProductsBean productsBean, int payselectedIndex, double minusValue, int buyCount, String aliPay, boolean isvip) {
        // The runnable does all the work on the new thread; only the final sendMessage hands the
        // result to the handler.
        Runnable payRunnable = () -> {
            String orderInfo = payParamData.clientparam.order_info;
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(orderInfo, true);

            Object[] objs;
            AliPayResult aliPayResult = new AliPayResult(result);
            // The displayed price is the unit price times buyCount minus minusValue, or the unit
            // price minus minusValue when buyCount is 0 or less. For example, VIP price 10,
            // buyCount 3 and minus 5 give "25.0". Every branch puts false in slot 5, whatever
            // isvip is.
            if (buyCount > 0) {
                if (isvip) {
                    objs = new Object[]{aliPayResult, productsBean.getProductname(), "" + (productsBean.getVipPrice() * buyCount - minusValue), payParamData.clientparam.orderno, "" + productsBean.getProductid(), false,payParamData.clientparam.datafrom};
                } else {
                    objs = new Object[]{aliPayResult, productsBean.getProductname(), "" + (productsBean.getRealityprice() * buyCount - minusValue), payParamData.clientparam.orderno, "" + productsBean.getProductid(), false,payParamData.clientparam.datafrom};
                }
            } else {
                if (isvip) {
                    objs = new Object[]{aliPayResult, productsBean.getProductname(), "" + (productsBean.getVipPrice() - minusValue), payParamData.clientparam.orderno, "" + productsBean.getProductid(), false,payParamData.clientparam.datafrom};
                } else {
                    objs = new Object[]{aliPayResult, productsBean.getProductname(), "" + (productsBean.getRealityprice() - minusValue), payParamData.clientparam.orderno, "" + productsBean.getProductid(), false,payParamData.clientparam.datafrom};
                }
            }

            // what = 1 is the only case InnerHandler handles.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = objs;
            mHandler.sendMessage(msg);
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
