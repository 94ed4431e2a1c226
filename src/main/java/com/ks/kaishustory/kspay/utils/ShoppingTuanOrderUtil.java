/*
 * Remembers in SPUtils storage, keyed by trade number, whether a group-buy order should jump, and
 * answers that later. setTradeNoInfo writes one of two marker strings, and isTuanAndJump and
 * isTuanNotJump each match one of them. Non-group orders and empty trade numbers are never stored.
 */
package com.ks.kaishustory.kspay.utils;

import android.text.TextUtils;

import com.ks.kaishustory.utils.SPUtils;

// 拼团订单存储工具类
public class ShoppingTuanOrderUtil {
    private static final String KEY_TRUETRUE = "truetrue";
    private static final String KEY_TRUEFALSE = "truefalse";

    public static void setTradeNoInfo(String tradeNo, boolean isTuan, boolean jumpShopping) {
        if (!isTuan) {
            return;
        }
        if (TextUtils.isEmpty(tradeNo)) {
            return;
        }
        if (jumpShopping) {
            SPUtils.put(tradeNo, KEY_TRUETRUE);
        } else {
            SPUtils.put(tradeNo, KEY_TRUEFALSE);
        }
    }

    /**
     * 是团商品，并且需要跳转
     */
    public static boolean isTuanAndJump(String tradeNo) {
        if (TextUtils.isEmpty(tradeNo)) {
            return false;
        }
        // An unstored number reads back as "", so both checks return false; each also returns
        // false for an empty trade number.
        String str = (String) SPUtils.get(tradeNo, "");
        if (KEY_TRUETRUE.equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * 是团商品，并且不跳转
     */
    public static boolean isTuanNotJump(String tradeNo) {
        if (TextUtils.isEmpty(tradeNo)) {
            return false;
        }
        String str = (String) SPUtils.get(tradeNo, "");
        if (KEY_TRUEFALSE.equals(str)) {
            return true;

        }
        return false;
    }


}
