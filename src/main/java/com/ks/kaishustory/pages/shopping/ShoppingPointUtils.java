/*
 * Static helpers turn product status, membership, promotion type and order status into the strings
 * and codes sent with analytics events. None of them keeps any state.
 */
package com.ks.kaishustory.pages.shopping;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBase;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.utils.vip.MemberUtils;

public class ShoppingPointUtils {

    /**
     * 商品状态
     * 0 失效
     * 2 正常
     */
    public static String product_status(ShoppingPDetailBase shoppingPDetailBase){
        // The checks run in order, so status 0 or 2 is named before the sold-out flag is looked
        // at. A status-2 product flagged as sold out still returns "normal". Any other status that
        // is not sold out and not 3 comes back as its number, so 5 gives "5".
        if(shoppingPDetailBase == null) return "";
        if(shoppingPDetailBase.getStatus() == 0){
            return "lose_out";
        }else if(shoppingPDetailBase.getStatus() == 2){
            return "normal";
        }else if(shoppingPDetailBase.isSaleOut()){
            return "sell_out";
        }else if(shoppingPDetailBase.getStatus() == 3){
            return "sold_out";
        }else {
            return String.valueOf(shoppingPDetailBase.getStatus());
        }
    }

    /**
     * 是否vip
     */
    public static String is_vip(){
        // The login check comes first, so the membership check is skipped for a user who is not
        // logged in.
        return LoginController.isLogined() && MemberUtils.isRealMember()?"1":"0";
    }

    /**
     * 参与活动：促销类型 1~5 原样返回，拼团返回 7，其余返回 0
     */
    public static int promotionStatus(ShoppingPDetailSku shoppingPDetailSku){
        int promotionType = 0;
        if(shoppingPDetailSku == null) return promotionType;
        // A direct promotion type wins over the group-buy flag: a SKU of type 3 that is also a
        // group-buy product returns 3, not 7.
        if(shoppingPDetailSku.getPromotionType() == 1 || shoppingPDetailSku.getPromotionType() == 2 || shoppingPDetailSku.getPromotionType() == 4 ||
                shoppingPDetailSku.getPromotionType() == 3 || shoppingPDetailSku.getPromotionType() == 5 ){
            promotionType =  shoppingPDetailSku.getPromotionType();
        }else if(shoppingPDetailSku.isTuanProduct()){
            promotionType = 7;
        }
        return promotionType;
    }

    /**
     * 促销类型为 1 时返回 1，否则返回 0
     */
    public static int promotion(ShoppingPDetailSku shoppingPDetailSku){
        if(shoppingPDetailSku == null) return 0;
        return shoppingPDetailSku.getPromotionType() == 1?1:0;
    }

    /**
     * 订单列表标签名
     */
    public static String getTagName(int status) {
        // Only the tab codes 0 to 4 are named; any other value gives "unknown".
        if(status == 0){
            return "all";
        } else if (status == 1){
            return "no_pay";
        }else if (status == 2){
            return "no_give_cargo";
        }else if (status == 3){
            return "no_reception";
        }else if (status == 4){
            return "sales_return";
        }else {
            return "unknown";
        }
    }

    /**
     * 订单状态：10待付款、50待发货、70待收货、98售后中、99交易关闭、100完成
     */
    public static String order_status(int status){
        // Only the six listed codes are mapped, so a code such as 60 gives "unknown".
        if(status == 10){
            return "no_pay";
        }else if(status == 50){
            return "no_give_cargo";
        }else if(status == 70){
            return "no_get";
        }else if(status == 98){
            return "in_service";
        }else if(status == 99){
            return "close";
        }else if(status == 100){
            return "achieve";
        }else {
            return "unknown";
        }
    }
}
