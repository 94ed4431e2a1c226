/*
 * Narrows all seven channel getters of the factory interface to the product-purchase method
 * classes, giving callers the concrete pay() signatures directly.
 */
package com.ks.kaishustory.kspay.inter;

import com.ks.kaishustory.kspay.productbuy.ProductAliPayMethod;
import com.ks.kaishustory.kspay.productbuy.ProductCMBPayMethod;
import com.ks.kaishustory.kspay.productbuy.ProductHuaweiPayMethod;
import com.ks.kaishustory.kspay.productbuy.ProductKBPayMethod;
import com.ks.kaishustory.kspay.productbuy.ProductOppoPayMethod;
import com.ks.kaishustory.kspay.productbuy.ProductWechatPayMethod;
import com.ks.kaishustory.kspay.productbuy.ProductXiaoMiPayMethod;

/**
 * DESC：产品购买支付方式工厂
 */

public abstract class AbstractProductPayMethodFactory implements IPayMethodFactory {

    /**
     * These are abstract covariant overrides: any concrete product factory must build each
     * channel, including CMB and Xiaomi.
     */
    @Override
    public abstract ProductAliPayMethod getAliPayMethod();

    @Override
    public abstract ProductKBPayMethod getKBPayMethod();

    @Override
    public abstract ProductWechatPayMethod getWechatPayMethod();

    @Override
    public abstract ProductOppoPayMethod getOppoPayMethod();

    @Override
    public abstract ProductHuaweiPayMethod getHuaweiPayMethod();

    @Override
    public abstract ProductCMBPayMethod getCmbPayMethod();

    /**
     * The throttle in AbstractKsPayMethod is per instance, so repeat taps are blocked only if a
     * subclass returns the same object each time.
     */
    @Override
    public abstract ProductXiaoMiPayMethod getXiaoMiPayMethod();

}
