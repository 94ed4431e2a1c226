/*
 * Holds the stock, per-user limit and end time of one flash-sale SKU, and checks a chosen quantity
 * against them. isXiangou shows a toast and returns true when the quantity has to change. The
 * state checks treat an endTime at or below zero as ended.
 */
package com.ks.kaishustory.bean.shopping;

import android.app.Activity;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.utils.ToastUtil;

public class ShoppingMiaoshaSKUBean extends PublicUseBean<ShoppingMiaoshaSKUBean> {
    private long activityId;
    private long endTime;
    private long skuId;
    private int stock;
    private int limitQty;

    /**
     * Stock is checked before the limit. With stock 3, limit 5 and count 4, the stock message
     * shows; with stock 10, limit 2 and count 3, the limit message shows. Zero or negative stock
     * skips the stock check, and a negative limitQty skips both checks.
     */
    public boolean isXiangou(Activity activity, int count){
       if(limitQty == 0){
           if(stock > 0){
               if(count > stock){
                   ToastUtil.showToast(activity, "商品数量大于库存，请调整数量" );
                   return true;
               }
           }

       }else if(limitQty > 0){
           if(stock > 0){
               if(count > stock){
                   ToastUtil.showToast(activity, "商品数量大于库存，请调整数量" );
                   return true;
               }

           }
           // Runs whatever the stock value is, so the limit still applies when stock is zero or
           // negative.
           if(count >  limitQty){
               ToastUtil.showToast(activity, "商品数量大于限购数量，请调整数量" );
               return  true;
           }
       }
       return false;
    }

    public  boolean isHaveMiaoshaLimitQty(){
        return this.limitQty>0;
    }

    public int getLimitQty() {
        return limitQty;
    }

    public void setLimitQty(int limitQty) {
        this.limitQty = limitQty;
    }


    /**
     * Any positive endTime counts as running, because the value is compared only with zero and
     * never with a clock.
     */
    public boolean isEnd(){
        return this.endTime<=0;
    }

    public boolean isIngWithStock(){
        return !isEnd() && this.stock>0;
    }
    public boolean isIngNoStock(){
        return !isEnd() && this.stock<=0;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
