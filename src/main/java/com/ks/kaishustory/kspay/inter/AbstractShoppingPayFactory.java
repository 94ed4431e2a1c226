/*
 * Implements the factory with no channels: each of the seven getters returns null, so callers must
 * null-check before calling pay.
 */
package com.ks.kaishustory.kspay.inter;

/**
 * DESC：所有支付方式均返回 null 的工厂
 */

public class AbstractShoppingPayFactory implements IPayMethodFactory {
    /**
     * The class is not abstract, so it can be instantiated directly or extended to override only
     * the channels a subclass supports.
     */
    @Override
    public AbstractKsPayMethod getAliPayMethod() {
        return null;
    }

    @Override
    public AbstractKsPayMethod getKBPayMethod() {
        return null;
    }

    @Override
    public AbstractKsPayMethod getWechatPayMethod() {
        return null;
    }

    @Override
    public AbstractKsPayMethod getOppoPayMethod() {
        return null;
    }

    @Override
    public AbstractKsPayMethod getHuaweiPayMethod() {
        return null;
    }

    @Override
    public AbstractKsPayMethod getCmbPayMethod() {
        return null;
    }

    @Override
    public AbstractKsPayMethod getXiaoMiPayMethod() {
        return null;
    }
}
