/*
 * Single entry point that opens the in-app payment sheet for each kind of purchase. Each public
 * method gives one flow's UI builder the activity, the item being bought, a pay-method factory and
 * any extra options, then builds and shows the sheet at once. Product, H5 product, gift card and
 * callback product purchases use ProductPayMethodFactory; both member flows and the per-pack
 * member flow use MemberPayMethodFactory; the two member gift card flows use
 * MemberGiftCardPayMethodFactory. The manager keeps no state besides its own instance, so its
 * methods can be called in any order.
 */
package com.ks.kaishustory.kspay.kspayimpl;

import android.app.Activity;

import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.ChargePlanItem;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.inter.impl.ChargePayMethodFactory;
import com.ks.kaishustory.kspay.inter.impl.MemberGiftCardPayMethodFactory;
import com.ks.kaishustory.kspay.inter.impl.MemberPayMethodFactory;
import com.ks.kaishustory.kspay.inter.impl.ProductPayMethodFactory;
import com.ks.kaishustory.kspay.kspayimpl.giftbuy.PayGiftCardUIBuilder;
import com.ks.kaishustory.kspay.kspayimpl.giftbuy.PayMemberCardGiftUIBuilder;
import com.ks.kaishustory.kspay.kspayimpl.giftbuy.PayMemberH5CardGiftUIBuilder;
import com.ks.kaishustory.kspay.kspayimpl.inter.PayHasPerPackInfoWindowCallBack;
import com.ks.kaishustory.kspay.kspayimpl.inter.PayWindowCallBack;
import com.ks.kaishustory.kspay.kspayimpl.memberbuy.PayMemberH5UIBuilder;
import com.ks.kaishustory.kspay.kspayimpl.memberbuy.PayMemberUIBuilder;
import com.ks.kaishustory.kspay.kspayimpl.memberbuy.PayMemberUIByPerPackInfoBuilder;
import com.ks.kaishustory.kspay.kspayimpl.productbuy.PayProductH5UIBuilder;
import com.ks.kaishustory.kspay.kspayimpl.productbuy.PayProductUIBuilder;
import com.ks.kaishustory.kspay.kspayimpl.recharge.ChargeUIBuilder;
import com.ks.kaishustory.kspay.utils.MemberPackageDialogHelper;

public final class KsPayManager {

    /**
     * Lazily created sole instance, set by getKsPayManager.
     */
    private static KsPayManager ksPayManager;

    /**
     * The first caller creates the instance inside a block synchronized on the class; the inner
     * null check stops two threads that both saw null from each creating one.
     */
    public static KsPayManager getKsPayManager() {
        if (ksPayManager == null) {
            synchronized (KsPayManager.class) {
                if (ksPayManager == null) {
                    ksPayManager = new KsPayManager();
                }
            }
        }
        return ksPayManager;
    }
    /**
     * Private, so getKsPayManager is the only way to get an instance.
     */
    private KsPayManager() {}

    /**
     * 充值 绘制支付视图
     */
    public void payForCharge(Activity activity, ChargePlanItem chargePlanItem, String consumeSource) {
        // The activity is cast to AbstractLifecycleActivity, so passing any other Activity subtype
        // throws ClassCastException before the sheet is built; every other method accepts any
        // Activity.
        new ChargeUIBuilder.Builder()
                .withActivity((AbstractLifecycleActivity) activity)
                .withChargePlanItem(chargePlanItem)
                .withPayFactory(new ChargePayMethodFactory())
                .whthSourceCode(consumeSource)
                .build().show();
    }

    /**
     * 会员购买 绘制支付视图
     */
    public void payForMemberCardBuy(Activity activity, MemberOpenPageBean.VipPackageBean member) {
        new PayMemberUIBuilder.Builder()
                .withVipPackageBean(member)
                .withActivity(activity)
                .withPayFactory(new MemberPayMethodFactory())
                .build().show();
    }

    /**
     * H5会员购买 绘制支付视图
     */
    public void payForH5MemberCardBuy(Activity activity, MemberOpenPageBean.VipPackageBean member, String orderNum, String orderChannel) {
        // orderNum goes into withPayType and orderChannel into withOrderChannel, unchanged.
        new PayMemberH5UIBuilder.Builder()
                .withActivity(activity)
                .withVipPackageBean(member)
                .withPayType(orderNum)
                .withOrderChannel(orderChannel)
                .withPayFactory(new MemberPayMethodFactory())
                .build().show();
    }

    /**
     * 商品购买 绘制支付视图
     */
    public void payForProductBuy(Activity activity, CommonProductsBean commonProductsBean, int considerType) {
        // considerType is passed unchanged to withConsiderChannel.
        new PayProductUIBuilder.Builder()
                .withActivity(activity)
                .withCommonProductsBean(commonProductsBean)
                .withPayFactory(new ProductPayMethodFactory())
                .withConsiderChannel(considerType)
                .build().show();
    }

    /**
     * h5商品购买 绘制支付视图
     */
    public void payForH5ProductBuy(Activity activity, CommonProductsBean commonProductsBean, String orderNumber, int giftSelf) {
        // orderNumber goes into withPayType and giftSelf into withCoupon, as the builder names
        // them.
        new PayProductH5UIBuilder.Builder()
                .withActivity(activity)
                .withCommonProductsBean(commonProductsBean)
                .withPayFactory(new ProductPayMethodFactory())
                .withPayType(orderNumber)
                .withCoupon(giftSelf)
                .build().show();
    }

    /**
     * 购买礼品卡 绘制支付视图
     */
    public void payForGiftCardBuy(Activity activity, CommonProductsBean commonProductsBean, int buyCount, String giftContent) {
        // buyCount and giftContent are passed on unchanged; no range or null check is made here.
        new PayGiftCardUIBuilder.Builder()
                .withActivity(activity)
                .withCommonProductsBean(commonProductsBean)
                .withPayFactory(new ProductPayMethodFactory())
                .withBuyCount(buyCount)
                .withGiftContent(giftContent)
                .build().show();
    }

    /**
     * 购买会员卡包 绘制支付视图
     */
    public void payForMemberGiftCardBuy(Activity activity, MemberGiftCardBuyBean commonProductsBean, int buyCount) {
        // Uses the gift card factory, not the product one, and passes buyCount on unchanged.
        new PayMemberCardGiftUIBuilder.Builder()
                .withActivity(activity)
                .withMemberGiftCardBean(commonProductsBean)
                .withPayFactory(new MemberGiftCardPayMethodFactory())
                .withBuyCount(buyCount)
                .build().show();
    }

    /**
     * H5购买会员卡包 绘制支付视图
     */
    public void payForH5MemberGiftCardBuy(Activity activity, MemberGiftCardBuyBean commonProductsBean, int buyCount, String payType) {
        new PayMemberH5CardGiftUIBuilder.Builder()
                .withActivity(activity)
                .withMemberGiftCardBean(commonProductsBean)
                .withPayFactory(new MemberGiftCardPayMethodFactory())
                .withBuyCount(buyCount)
                .withPayType(payType)
                .build().show();
    }

    /**
     * 带窗口回调的商品购买 绘制支付视图
     */
    public void payForProductBuyWithCallBack(Activity activity, CommonProductsBean commonProductsBean, int considerType, boolean hasPackPerInfo, PayWindowCallBack payWindowCallBack, PayHasPerPackInfoWindowCallBack payHasPerPackInfoWindowCallBack) {
        // Same builder as payForProductBuy, plus the pack-info flag and two window callbacks;
        // neither callback is checked for null here.
        new PayProductUIBuilder.Builder()
                .withActivity(activity)
                .withCommonProductsBean(commonProductsBean)
                .withHasPackPerInfo(hasPackPerInfo)
                .withPayFactory(new ProductPayMethodFactory())
                .withWindowActionCallBack(payWindowCallBack)
                .withWindowActionInfoAdverCallBack(payHasPerPackInfoWindowCallBack)
                .withConsiderChannel(considerType)
                .build().show();
    }


    /**
     * 基于商品信息的会员购买 绘制支付视图
     */
    public void hasPerPackInfoBuyMember(Activity activity, CommonProductsBean commonProductsBean, String image) {
        // The image is given to show(image) rather than to the builder; every other method calls
        // show() with no argument.
        new PayMemberUIByPerPackInfoBuilder.Builder()
                .withActivity(activity)
                .withCommonProductBean(commonProductsBean)
                .withPayFactory(new MemberPayMethodFactory())
                .build().show(image);
    }

    /**
     * 会员套餐引导弹窗
     */
    public void payMemberPackageDialog(final KSAbstractActivity activity, String KabiCount, int... vipType){
        // vipType is optional. With no values the helper gets false and type 0; with values, as in
        // payMemberPackageDialog(a, "30", 2, 5), it gets true and type 2, and any values after the
        // first are ignored.
        new MemberPackageDialogHelper().showMemberPackageDialog(activity, vipType.length> 0, KabiCount, vipType.length> 0 ? vipType[0] : 0);
    }
}
