/*
 * Builds the product purchase flow's payment-method objects for AbstractProductPayMethodFactory.
 * The class is final, so no subclass can change which product class each channel maps to. All
 * seven getters return a new, non-null instance per call. Covariant return types let callers reach
 * the product-specific classes without a cast.
 */
package com.ks.kaishustory.kspay.inter.impl;

import com.ks.kaishustory.kspay.inter.AbstractProductPayMethodFactory;
import com.ks.kaishustory.kspay.productbuy.ProductAliPayMethod;
import com.ks.kaishustory.kspay.productbuy.ProductCMBPayMethod;
import com.ks.kaishustory.kspay.productbuy.ProductHuaweiPayMethod;
import com.ks.kaishustory.kspay.productbuy.ProductKBPayMethod;
import com.ks.kaishustory.kspay.productbuy.ProductOppoPayMethod;
import com.ks.kaishustory.kspay.productbuy.ProductWechatPayMethod;
import com.ks.kaishustory.kspay.productbuy.ProductXiaoMiPayMethod;

/**
 * 支付方式工厂类APP定制的支付方式工厂类
 */
public final class ProductPayMethodFactory extends AbstractProductPayMethodFactory {

    @Override
    public ProductAliPayMethod getAliPayMethod() {
        return new ProductAliPayMethod();
    }

    @Override
    public ProductOppoPayMethod getOppoPayMethod() {
        return new ProductOppoPayMethod();
    }

    @Override
    public ProductKBPayMethod getKBPayMethod() {
        // A fresh object per call keeps one product payment's state apart from the next.
        return new ProductKBPayMethod();
    }

    @Override
    public ProductWechatPayMethod getWechatPayMethod() {
        return new ProductWechatPayMethod();
    }

    @Override
    public ProductHuaweiPayMethod getHuaweiPayMethod() {
        return new ProductHuaweiPayMethod();
    }

    @Override
    public ProductXiaoMiPayMethod getXiaoMiPayMethod() {
        // This returns a real object, unlike the gift-card factory, which returns null here.
        return new ProductXiaoMiPayMethod();
    }

    @Override
    public ProductCMBPayMethod getCmbPayMethod() {
        return new ProductCMBPayMethod();
    }

}
