package com.ks.kaishustory.kspay.inter.impl;

import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;

/**
 * 商品支付结果回调
 */
public abstract class ProductPayCallBack extends AbstractPayCallBack {
}
