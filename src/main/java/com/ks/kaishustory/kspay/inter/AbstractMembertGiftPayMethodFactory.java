/*
 * Narrows all seven getters of the factory interface, CMB included, to the member-gift method
 * classes, so a caller can invoke each class's own pay() signature without casting.
 */
package com.ks.kaishustory.kspay.inter;

import com.ks.kaishustory.kspay.giftbuy.MemberGiftAliPayMethod;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftCMBPayMethod;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftHuaweiPayMethod;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftKBPayMethod;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftOppoPayMethod;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftWechatPayMethod;
import com.ks.kaishustory.kspay.giftbuy.MemberGiftXiaoMiPayMethod;

/**
 * DESC：会员赠送支付方式工厂
 */

public abstract class AbstractMembertGiftPayMethodFactory implements IPayMethodFactory {

    /**
     * These are covariant overrides: a concrete subclass must return these types or subclasses of
     * them.
     */
    @Override
    public abstract MemberGiftAliPayMethod getAliPayMethod();

    @Override
    public abstract MemberGiftKBPayMethod getKBPayMethod();

    @Override
    public abstract  MemberGiftWechatPayMethod getWechatPayMethod();

    /**
     * The OPPO and Xiaomi methods returned here need an AbstractLifecycleActivity in pay(); the
     * WeChat one needs no activity.
     */
    @Override
    public abstract MemberGiftOppoPayMethod getOppoPayMethod();

    @Override
    public abstract MemberGiftHuaweiPayMethod getHuaweiPayMethod();

    @Override
    public abstract MemberGiftCMBPayMethod getCmbPayMethod();

    @Override
    public abstract MemberGiftXiaoMiPayMethod getXiaoMiPayMethod();
}
