/*
 * Turns server-issued WeChat payment parameters into a PayReq and sends it through the supplied
 * WeChat API. A null bean or a nonzero errCode sends nothing.
 */
package com.ks.kaishustory.kspay.shopping;

import android.app.Activity;

import com.ks.kaishustory.bean.shopping.ShoppingPayParamsResultBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class ShoppingWechatPayCallBackImpl extends ShoppingWechatCallBack{
		@Override
		public void shoppingWechatCallBack(Activity mActivity, ShoppingPayParamsResultBean paymentInfoResultBean, IWXAPI mWXAPI) {
			if(paymentInfoResultBean != null && paymentInfoResultBean.errCode() == 0){

				PayReq req=new PayReq();
				// Each request field is copied one to one from pay_result, with packagee going
				// into packageValue.
				req.appId=paymentInfoResultBean.getPay_result().appid;
				req.partnerId=paymentInfoResultBean.getPay_result().partnerid;
				req.prepayId=paymentInfoResultBean.getPay_result().prepayid;
				req.nonceStr=paymentInfoResultBean.getPay_result().noncestr;
				req.timeStamp=paymentInfoResultBean.getPay_result().timestamp;
				req.packageValue=paymentInfoResultBean.getPay_result().packagee;
				req.sign=paymentInfoResultBean.getPay_result().sign;
				// WeChat returns extData in its payment response, so the receiving code can read
				// the "payshopping" marker, package value and trade number from it.
				req.extData="payshopping;"+paymentInfoResultBean.getPay_result().packagee+";"+paymentInfoResultBean.getPay_result().tradeNo;
				// 拉起微信支付
				mWXAPI.sendReq(req);
			}
		}
}
