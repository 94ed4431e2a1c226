/*
 * Base for each pay-channel method: it holds the numeric pay-type codes sent with order requests
 * and an 8-second throttle against repeated pay taps.
 */
package com.ks.kaishustory.kspay.inter;

import android.content.Context;

public abstract class AbstractKsPayMethod {

    public Context mContext;

    protected final int OPPO_PAY_TYPE = 12;// oppo

    protected final int WECHAT_PAY_TYPE = 1;// 微信

    protected final int KB_PAY_TYPE = 4;// 凯币

    protected final int ALI_PAY_TYPE = 2;// 阿里

    protected final int HUAWEI_PAY_TYPE = 8;// 华为

    protected final int CMB_PAY_TYPE = 14;// 招商银行

    protected final int XIAOMI_PAY_TYPE = 16;// 小米支付

    protected static final int KBPAYSTATUS_PAYOK2 = 2;
    protected static final int KBPAYSTATUS_PAYING3 = 3;
    protected static final int KBPAYSTATUS_PAYERROR5 = 5;
    protected final int KBPAYSTATUS_NOTENOUGH_2 = -2;
    protected static final int SDK_PAY_FLAG = 1;

    /**
     * Time of the last accepted pay call; it starts at 0, so the first call always passes.
     */
    private long lastPayTime;

    //是否是快速支付
    protected boolean isFastPay() {
        long curTime = System.currentTimeMillis();
        // Example: a call accepted at 10000 ms, then a tap at 13000 gives 3000 and is rejected
        // without moving the stamp; a tap at 18500 gives 8500 and is accepted.
        if (0 < curTime - lastPayTime && curTime - lastPayTime < 8000) {
            return true;
        }
        lastPayTime = curTime;
        return false;
    }
}
