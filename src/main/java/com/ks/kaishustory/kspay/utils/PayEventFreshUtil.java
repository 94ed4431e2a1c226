/*
 * Posts a PayOkEvent on the shared bus one second after a payment succeeds, carrying the paid
 * product ids and the order number; the public methods differ in how they build the id list.
 */
package com.ks.kaishustory.kspay.utils;

import android.os.Handler;

import com.ks.kaishustory.bean.payment.KBPayParam;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.utils.BusProvider;

import java.util.ArrayList;
import java.util.List;

public class PayEventFreshUtil {
    public static final int KBPAYSTATUS_PAYOK2 = 2;

    /** 支付成功后, 延迟一秒发送刷新事件.*/
    public static void fresh(final List<Integer> productids, final String orderno){
        if(productids != null && productids.size() > 0){
            // A Handler created with no arguments uses the calling thread's looper, so this must
            // run on a thread that has one, such as the main thread.
            new Handler().postDelayed(() -> BusProvider.getInstance().post(new PayOkEvent(productids, orderno)), 1000);
        }
    }

    /**
     * Posts only for status 2 with a positive productid. The main product goes first, followed by
     * any sub-products: productid 10 with subproductids [11, 12] posts [10, 11, 12].
     */
    public static void payFresh(KBPayParam data, int productid) {
        if(data == null){
            return;
        }
        if(data.paystatus == KBPAYSTATUS_PAYOK2){
            if(productid > 0){
                List<Integer> productids = new ArrayList<>();
                productids.add(productid);
                if(data.subproductids != null && data.subproductids.size() > 0){
                   productids.addAll(data.subproductids);
                }
                fresh(productids, data.orderno);
            }
        }

    }



    public static void zhifubaoPayFresh(int productId, String orderNo) {
        if(productId > 0) {
            List<Integer> productids = new ArrayList<>();
            productids.add(productId);
            fresh(productids, orderNo);
        }
    }

    /**
     * Reaches the same outcome as zhifubaoPayFresh but schedules the delayed post itself instead
     * of calling fresh.
     */
    public static void xiaomiPayFresh(int productId, String orderNo) {
        if(productId > 0) {
            List<Integer> productids = new ArrayList<>();
            productids.add(productId);
            if(productids.size() > 0){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BusProvider.getInstance().post(new PayOkEvent(productids, orderNo));
                    }
                }, 1000);
            }
        }
    }

    /**
     * K coin member payments reuse the single-product path.
     */
    public static void kbPayMemberFresh(int productId, String orderNo) {
        zhifubaoPayFresh(productId,orderNo);
    }

    public static void MemberGiftFresh(int productId, String orderNo) {
    }



}
