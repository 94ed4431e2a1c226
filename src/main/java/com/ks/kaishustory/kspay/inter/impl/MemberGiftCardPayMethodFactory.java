/*
 * Builds the member gift-card purchase flow's payment-method objects for
 * AbstractMembertGiftPayMethodFactory. Each getter narrows its return type to a gift-specific
 * class, so callers need no cast. Every getter except getXiaoMiPayMethod constructs a new object
 * per call, so nothing is cached or shared between purchases.
 */
package com.ks.kaishustory.kspay.inter.impl;

import com.ks.kaishustory.kspay.giftbuy.MemberGiftAliPayMethod;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftCMBPayMethod;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftHuaweiPayMethod;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftKBPayMethod;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftOppoPayMethod;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftWechatPayMethod;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftXiaoMiPayMethod;
import com.ks.kaishustory.kspay.inter.AbstractMembertGiftPayMethodFactory;

/**
 * 支付方式工厂类APP定制的支付方式工厂类
 */
public class MemberGiftCardPayMethodFactory extends AbstractMembertGiftPayMethodFactory {

    @Override
    public MemberGiftAliPayMethod getAliPayMethod() {
        return new MemberGiftAliPayMethod();
    }

    @Override
    public MemberGiftOppoPayMethod getOppoPayMethod() {
        return new MemberGiftOppoPayMethod();
    }

    @Override
    public MemberGiftKBPayMethod getKBPayMethod() {
        // Unlike the recharge factory, this flow supplies a real KB method.
        return new MemberGiftKBPayMethod();
    }

    @Override
    public MemberGiftWechatPayMethod getWechatPayMethod() {
        return new MemberGiftWechatPayMethod();
    }

    @Override
    public MemberGiftHuaweiPayMethod getHuaweiPayMethod() {
        return new MemberGiftHuaweiPayMethod();
    }

    @Override
    public MemberGiftXiaoMiPayMethod getXiaoMiPayMethod() {
        // This returns null, so the XiaoMi channel has no method object in this flow and callers
        // must check before use.
        return null;
    }

    @Override
    public MemberGiftCMBPayMethod getCmbPayMethod() {
        return new MemberGiftCMBPayMethod();
    }

}
