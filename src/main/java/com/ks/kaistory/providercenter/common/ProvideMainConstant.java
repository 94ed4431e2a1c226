/*
 * The key "code", with exit, block-login and VIP-freeze values, plus a user id key and a separate
 * privacy-consent code.
 */
package com.ks.kaistory.providercenter.common;

public class ProvideMainConstant {

    public static final String EXTRA_DATA_CODE = "code";

    //退出登陆code
    public static final int EXTRA_DATA_CODE_EXIT = 1000;

    public static final int EXTRA_DATA_CODE_BLOCK_LOGIN = 2000;

    public static final int EXTRA_DATA_CODE_BLOCK_LOGIN_2 = 2001;

    public static final int EXTRA_DATA_CODE_VIP_FREEZED = 3000;

    public static final String EXTRA_DATA_USER_ID = "userId";

    //用于区分合规隐私内容
    public static final int GET_COMPSAFETY_PRICACY_CONSERT = 0x1111;
}
