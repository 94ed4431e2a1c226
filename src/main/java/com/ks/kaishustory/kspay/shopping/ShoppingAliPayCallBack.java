/*
 * Abstract pay callback that an Alipay handler implements to receive the current activity and the
 * server's payment parameters for one order.
 */
package com.ks.kaishustory.kspay.shopping;

import android.app.Activity;

import com.ks.kaishustory.bean.shopping.ShoppingPayParamsResultBean;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;

public abstract class ShoppingAliPayCallBack extends AbstractPayCallBack {
	public abstract void shoppingAliPayCallBack(Activity activity, ShoppingPayParamsResultBean orderCreateResp) ;
}
