/*
 * Names of stored flags and cached data for the first-login, birthday and splash-ad flows. Each
 * value is only a key, and the keys must stay distinct or their stored values would overwrite one
 * another.
 */
package com.ks.kaishustory.constants;

public class KsBaseConstants {

    //完善出生年月日确定按钮点击开启首页/登录
    public static final String CLICK_BIRTHDAY_SKIP_OR_LOGIN = "click_birthday_skip_or_login";
    public static final String LOGIN_TIPS = "login_tips";

    //首次登录标记
    public static final String FIRST_LOGIN_FLAG = "first_login_flag";

    //完善出生年月日确定按钮点击开启首页/登录
    public static final String FIRST_LOGIN_SELECTED_BIRTH = "first_login_selected_birth";

    //登录并上传设备时间后设置登录标识
    public static final String LOGIN_HAS_UPLOAD_DEVICE_BIRTHDAY = "login_has_upload_device_birthday";

    //存储第一页启屏图广告的图片和跳转
    public static final String FIRST_SPLASH_AD_DATA = "first_splash_ad_data";
}
