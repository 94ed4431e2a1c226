// Stand-in for the Umeng share SDK (com.umeng.socialize), which the registry does not serve.
// Sharing does its local part: it checks on this device whether the target app is installed, hands the
// content to that app with a plain send intent, and reports the outcome to the listener.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    SINA("com.sina.weibo");

    private final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }

    /** The package of the app that this platform shares through. */
    public String getPackageName() {
        return packageName;
    }
}
