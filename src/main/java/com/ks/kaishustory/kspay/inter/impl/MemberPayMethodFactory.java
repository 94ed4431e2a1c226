/*
 * Builds the member purchase flow's payment-method objects for AbstractMemberPayMethodFactory.
 * Covariant return types give callers the MemberBuy classes directly. All seven getters return a
 * new, non-null instance on every call, and none is cached, so each payment starts from a freshly
 * constructed object.
 */
package com.ks.kaishustory.kspay.inter.impl;

import com.ks.kaishustory.kspay.inter.AbstractMemberPayMethodFactory;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyAliPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyCmbPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyHuaWeiPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyKbPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyOppoPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyWechatPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyXiaoMiPayMethod;

/**
 * 支付方式工厂类APP定制的支付方式工厂类
 */
public class MemberPayMethodFactory extends AbstractMemberPayMethodFactory {

    @Override
    public MemberBuyAliPayMethod getAliPayMethod() {
        return new MemberBuyAliPayMethod();
    }

    @Override
    public MemberBuyOppoPayMethod getOppoPayMethod() {
        return new MemberBuyOppoPayMethod();
    }

    @Override
    public MemberBuyKbPayMethod getKBPayMethod() {
        // KB is offered here, whereas the recharge factory returns null for it.
        return new MemberBuyKbPayMethod();
    }

    @Override
    public MemberBuyWechatPayMethod getWechatPayMethod() {
        return new MemberBuyWechatPayMethod();
    }

    @Override
    public MemberBuyHuaWeiPayMethod getHuaweiPayMethod() {
        return new MemberBuyHuaWeiPayMethod();
    }

    @Override
    public MemberBuyXiaoMiPayMethod getXiaoMiPayMethod() {
        // This returns a real object, while the gift-card factory returns null for the same
        // channel.
        return new MemberBuyXiaoMiPayMethod();
    }

    @Override
    public MemberBuyCmbPayMethod getCmbPayMethod() {
        return new MemberBuyCmbPayMethod();
    }

}
