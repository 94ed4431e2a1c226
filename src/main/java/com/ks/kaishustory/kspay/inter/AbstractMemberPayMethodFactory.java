/*
 * Narrows the factory's return types to the member-purchase method classes, so callers get the
 * concrete type without casting.
 */
package com.ks.kaishustory.kspay.inter;

import com.ks.kaishustory.kspay.memberbuy.MemberBuyAliPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyHuaWeiPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyKbPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyOppoPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyWechatPayMethod;
import com.ks.kaishustory.kspay.memberbuy.MemberBuyXiaoMiPayMethod;

/**
 * DESC：会员购买支付方式工厂
 */

public abstract class AbstractMemberPayMethodFactory implements IPayMethodFactory {

    /**
     * Subclasses must supply each channel declared here; getCmbPayMethod is not redeclared, so it
     * stays abstract from the interface with the wider AbstractKsPayMethod return type.
     */
    @Override
    public abstract MemberBuyAliPayMethod getAliPayMethod();

    @Override
    public abstract MemberBuyKbPayMethod getKBPayMethod();

    @Override
    public abstract MemberBuyWechatPayMethod getWechatPayMethod();

    @Override
    public abstract MemberBuyOppoPayMethod getOppoPayMethod();

    @Override
    public abstract MemberBuyHuaWeiPayMethod getHuaweiPayMethod();

    @Override
    public abstract MemberBuyXiaoMiPayMethod getXiaoMiPayMethod();

}
