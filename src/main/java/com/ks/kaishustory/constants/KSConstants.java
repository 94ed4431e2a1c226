/*
 * Holds the app ids, keys and secrets handed to several third-party SDKs, grouped by SDK with each
 * id beside its key or secret. As compile-time string constants, their values are copied into
 * every class that reads them, so changing one needs those classes rebuilt.
 */
package com.ks.kaishustory.constants;

/**
 * @Desc: 第三方sdk的id/key/secret
 */
public class KSConstants {

    // QQ相关
    public static final String QQID = "YOUR_QQ_APP_ID";
    public static final String QQKEY = "YOUR_QQ_APP_KEY";


    // 投屏SDK
    public static final String HPPLAY_APPKEY = "YOUR_HPPLAY_APP_KEY";//应用的id
    public static final String HPPPLAY_APPSECRET = "YOUR_HPPLAY_APP_SECRET";//应用的密钥


    // 小米SDK
    public static final String XIAOMI_ID = "YOUR_XIAOMI_APP_ID";
    public static final String XIAOMI_APPKEY = "YOUR_XIAOMI_APP_KEY";


    // 个推SDK
    public static final String GETUI_ID = "YOUR_GETUI_APP_ID";

    // 第三方微博
    public static final String WEIBO_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String WEIBO_SECRET = "YOUR_WEIBO_APP_SECRET";


    // 第三方微信
    public static final String WXKEY = "YOUR_WECHAT_APP_ID";
    public static final String WXSECRET = "YOUR_WECHAT_APP_SECRET";

    public static final String SOBOT_KEY = "YOUR_SOBOT_APP_KEY";

}
