/*
 * Supplies the recharge flow's payment-method objects through IPayMethodFactory, with one getter
 * per payment channel. Every getter except getKBPayMethod builds a fresh object on each call, so
 * no state is shared between payments. getKBPayMethod returns null, so a caller choosing that
 * channel must check for null first.
 */
package com.ks.kaishustory.kspay.inter.impl;

import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.kspay.inter.IPayMethodFactory;
import com.ks.kaishustory.kspay.recharge.AlipayChargeMethod;
import com.ks.kaishustory.kspay.recharge.CmbPayChargeMethod;
import com.ks.kaishustory.kspay.recharge.HuaweiChargeMethod;
import com.ks.kaishustory.kspay.recharge.OppoPayChargeMethod;
import com.ks.kaishustory.kspay.recharge.WechatPayChargeMethod;
import com.ks.kaishustory.kspay.recharge.XiaoMiPayChargeMethod;

/**
 * 支付方式工厂类
 */
public class ChargePayMethodFactory implements IPayMethodFactory {

    @Override
    public AlipayChargeMethod getAliPayMethod() {
        // This is a new instance on every call with no caching, so two payments never share one
        // method object.
        return new AlipayChargeMethod();
    }

    @Override
    public AbstractKsPayMethod getKBPayMethod() {
        // This is the only getter in this class that returns null, so asking this factory for the
        // KB channel gives nothing to call.
        return null;
    }

    @Override
    public OppoPayChargeMethod getOppoPayMethod() {
        return new OppoPayChargeMethod();
    }

    @Override
    public WechatPayChargeMethod getWechatPayMethod() {
        return new WechatPayChargeMethod();
    }

    @Override
    public HuaweiChargeMethod getHuaweiPayMethod() {
        return new HuaweiChargeMethod();
    }

    @Override
    public CmbPayChargeMethod getCmbPayMethod() {
        return new CmbPayChargeMethod();
    }

    @Override
    public XiaoMiPayChargeMethod getXiaoMiPayMethod() {
        return new XiaoMiPayChargeMethod();
    }

}
