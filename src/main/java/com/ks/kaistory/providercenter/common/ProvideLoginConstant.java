/*
 * Int codes 0 to 10 for where a login starts, each distinct, plus the login-type key and numeric
 * codes from 4024 to 4030 for device and account conditions.
 */
package com.ks.kaistory.providercenter.common;

public class ProvideLoginConstant {
    
    //公共
    public static final int COMMON = 0;
    /**
     * 评论列表非vip用户
     */
    public static final int LIST_COMMENT = 1;
    /**
     * 播放页面其他
     */
    public static final int PLAYPAFE_COMMON = 2;
    /**
     * 播放页面喜欢
     */
    public static final int PLAYPAGE_FAVOUR = 3;
    /**
     * 播放页面专辑
     */
    public static final int PLAYPAGE_ZHUANJI = 4;
    /**
     * 精品小知识
     */
    public static final int SMALL_KNOWLEDGE = 5;
    /**
     * 播放页面tag
     */
    public static final int STORY_TAG = 6;
    /**
     * 评论列表 + 喜欢列表 + 专辑列表 + 游戏
     */
    public static final int ALL_COMMENT = 7;
    /**
     * 游戏
     */
    public static final int GAME = 8;
    /**
     * 拉新主banner
     */
    public static final int HOME_FM = 9;

    /**
     * 想听
     */
    public static final int WANTO_TO_LISTEN = 10;

    public static final String KEY_LOGIN_TYPE = "logintype";

    /**
     * The device codes run 4024 to 4027, then 4029 and 4030. No constant here uses 4028.
     */
    public static final int DEVICE_LIMITE_CODE = 4024;

    public static final int DEVICE_BLOCK_LOGIN_CODE = 4025;

    public static final int DEVICE_BIND_FAIL_CODE = 4026;

    public static final int DEVICE_BLOCK_BIND_FAIL_CODE = 4027;

    public static final int DEVICE_VIP_FREEZED_CODE = 4029;

    public static final int ACCOUNTCANCELLATION_CODE = 4030;
}
