/*
 * Factory that gives the pay sheet a new Alipay or WeChat pay-method object on every call.
 */
package com.ks.kaishustory.kspay.shopping;

import com.ks.kaishustory.kspay.inter.AbstractShoppingPayFactory;

public class ShoppingPayMethodFactory extends AbstractShoppingPayFactory{
	@Override
	public ShoppingAlipayPayMethod getAliPayMethod() {
		return new ShoppingAlipayPayMethod();
	}

	@Override
	public ShoppingWechatPayMethod getWechatPayMethod() {
		return new ShoppingWechatPayMethod();
	}

}
