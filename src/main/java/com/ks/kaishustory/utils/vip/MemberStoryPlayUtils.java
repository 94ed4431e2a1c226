/*
 * Decides whether an album, a story or a product should be treated as needing purchase. Each
 * overload returns false for a null argument and otherwise ANDs its conditions, so a single
 * failing condition gives false. The album and story checks test the "01" fee type, the not-bought
 * flag and a product with a positive id. Every overload asks whether membership is available, then
 * whether the product has a positive content type or VIP label type, and whether it is not
 * viewable.
 */
package com.ks.kaishustory.utils.vip;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;

/**
 * 是否需要购买的方法
 */
public class MemberStoryPlayUtils {

    /**
     * 是否需要购买(专辑)
     */
    public static boolean isNeedToBuy(AblumBean bean) {
        if (bean == null)
            return false;

        // The product null check and id check come before the calls that dereference the product;
        // short-circuiting keeps the later calls off a null product.
        return "01".equals(bean.getFeetype()) //收费类型
                && bean.isNotbuyed() //未购买状态
                && bean.getProduct() != null && bean.getProduct().getProductid() > 0 //productid
                && (!MemberUtils.isMemberAvailable() || bean.getProduct().getContenttype() > 0 ||
                bean.getProduct().getVipLabelType() > 0) //非会员用户展示;或者属于会员或者免费卡等类型
                && !bean.getProduct().isAvailableViewProduct(); //免费试听或者领取
    }

    /**
     * 是否需要购买(故事)
     */
    public static boolean isNeedToBuy(StoryBean bean, CommonProductsBean commonProductsBean) {
        if (bean == null)
            return false;
        // When the story's own product has a positive id, the ternary assigns it to
        // commonProductsBean, so the later checks run on it; otherwise they run on the passed
        // bean, and a null passed bean gives false.
        return "01".equals(bean.getFeetype()) //收费类型
                && bean.isNotbuyed() //未购买状态
                && (bean.getProduct() != null && bean.getProduct().getProductid() > 0 ? (commonProductsBean = bean.getProduct()) != null : commonProductsBean != null)//productid
                && (!MemberUtils.isMemberAvailable() || commonProductsBean.getContenttype() > 0 ||
                commonProductsBean.getVipLabelType() > 0) //非会员用户展示;或者属于会员或者免费卡等类型
                && (commonProductsBean != null && !commonProductsBean.isAvailableViewProduct()) //免费试听或者领取
                && bean.getAuditiduration() <= 0
                && bean.packPer != 1;
    }

    /**
     * 是否需要购买(故事)
     */
    public static boolean isNeedToBuy(StoryBean bean) {
        if (bean == null)
            return false;

        // Same conditions as the album overload, plus a non-positive audition duration and a
        // packPer other than 1.
        return (bean.getProduct() != null && bean.getProduct().getProductid() > 0 ) //productid
                && "01".equals(bean.getFeetype()) //收费类型
                && bean.getAuditiduration() <= 0
                && bean.isNotbuyed() //未购买状态
                && (!MemberUtils.isMemberAvailable() || bean.getProduct().getContenttype() > 0||
                        bean.getProduct().getVipLabelType() > 0) //非会员用户展示;或者属于会员或者免费卡等类型
                && !bean.getProduct().isAvailableViewProduct() //免费试听或者领取
                && bean.packPer != 1;
    }

    /**
     * 是否需要购买(商品)
     */
    public static boolean isNeedToBuy(CommonProductsBean bean) {
        if (bean == null)
            return false;

        // Product overload with no fee type, purchase flag or audition checks.
        return bean != null && bean.getProductid() > 0  //productid
                && (!MemberUtils.isMemberAvailable() || bean.getContenttype() > 0 ||
                        bean.getVipLabelType() > 0) //非会员用户展示;或者属于会员或者免费卡等类型
                && !bean.isAvailableViewProduct(); //免费试听或者领取
    }
}
