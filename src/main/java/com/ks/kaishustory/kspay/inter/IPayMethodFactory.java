/*
 * Contract for supplying one pay-method object per channel; implementations either narrow the
 * return types or, as in the shopping factory, return null.
 */
package com.ks.kaishustory.kspay.inter;

public interface IPayMethodFactory {

    AbstractKsPayMethod getAliPayMethod();

    AbstractKsPayMethod getKBPayMethod();

    AbstractKsPayMethod getWechatPayMethod();

    AbstractKsPayMethod getOppoPayMethod();

    AbstractKsPayMethod getHuaweiPayMethod();

    AbstractKsPayMethod getCmbPayMethod();

    AbstractKsPayMethod getXiaoMiPayMethod();
}
