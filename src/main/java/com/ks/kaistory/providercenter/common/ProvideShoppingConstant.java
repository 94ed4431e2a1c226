/*
 * Holds two kinds of strings for the shopping module. Some are key names for layout, product,
 * group-buy, coupon, trade, refund, search and address data. Others are fixed Chinese words, such
 * as group buy, refund, after-sales status, self-operated, periodic purchase, specification and
 * invoice headings. Changing a word constant changes the text itself, while changing a key breaks
 * matching with any reader that uses the old value.
 */
package com.ks.kaistory.providercenter.common;

public class ProvideShoppingConstant {

    /**
     * The value "layoutId" differs in case from "layoutid" in ProvideHomeConstant and
     * ProvideCourseConstant, so it is a separate key.
     */
    public static final String LAYOUT_ID = "layoutId";
    public static final String PIN_TUAN_ZH = "拼团";
    public static final String REFUND_MONEY = "申请退款";

    public final static String KAISHU_NICE = "精选商城";
    public final static String YUGAO_NEW = "新品";
    public final static String REFUND_ING = "售后中";
    public final static String REFUND_AFTER = "申请售后";
    public final static String REFUND_SUCESS = "售后成功";
    public final static String NUM_COUNT = "x";
    public final static String Tuan_Fail = "拼团失败";


    public final static String ZI_YING = "自营";
    public final static String ZHOU_QI_GOU = "周期购";
    public final static String ZI_YOU = "自有";


    public final static String GUIGE = "规格";

    public final static String NOCOUPONCANUSE = "无可用优惠券";
    /**
     * These two group-booking keys use their own field names as values. Most other keys here use
     * camelCase or lowercase strings.
     */
    public final static String GROUP_BOOKING_GOURPID = "GROUP_BOOKING_GOURPID";
    public final static String GROUP_BOOKING_ORDERNO = "GROUP_BOOKING_ORDERNO";

    public final static String ISOPENTUAN = "isOpenTuan";
    public final static String ISCARTENTRY = "isCartEntry";

    public final static String PID = "pid";
    public final static String ALREADYTUANID = "alreadyTuanId";
    public final static String SUITID = "suitId";
    public final static String CONFIG_ID = "configId";
    public final static String ISCYCLESUBORDER = "isCycleSubOrder";
    /**
     * Two invoice headings in Chinese, product detail and product category.
     */
    public static final String invoice_product_detail = "商品明细";
    public static final String invoice_product_class = "商品类别";

    public static final String CONTENT_NAME = "contentName";

    /**
     * PARAM_COUPON_CODE maps to "couponCode", while PARAM_IS_COUPON uses its own field name as its
     * value.
     */
    public static final String PARAM_COUPON_CODE ="couponCode";

    public static final String PARAM_IS_COUPON ="PARAM_IS_COUPON";

    public final static String TRADENO = "tradeNo";
    public final static String REFUNDNO = "refundNo";

    public final static String SEARCH_KEY_TAG = "SEARCH_KEY_TAG";
    public final static String SEARCH_CATEGORYID_TAG = "SEARCH_CATEGORYID_TAG";

    public final static String YouzanUrl = "youzanUrl";

    /**
     * The three page constants share the "e_" prefix in their values.
     */
    public final static String page_e_category_product = "e_category_product";

    public final static String page_e_order_details= "e_order_details";

    public final static String page_e_commerce_detail= "e_commerce_detail";


    public static final String addressId = "addressId";

}
