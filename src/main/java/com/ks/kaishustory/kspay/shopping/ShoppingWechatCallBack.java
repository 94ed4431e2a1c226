/*
 * Abstract pay callback that a WeChat handler implements to receive the activity, the server's
 * payment parameters and the WeChat API used to send the request.
 */
package com.ks.kaishustory.kspay.shopping;

import android.app.Activity;

import com.ks.kaishustory.bean.shopping.ShoppingPayParamsResultBean;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信支付
 */
public abstract class ShoppingWechatCallBack extends AbstractPayCallBack {
    public abstract void shoppingWechatCallBack(Activity mActivity, ShoppingPayParamsResultBean orderCreateResp, IWXAPI mWXAPI);
}
