package com.tencent.ai.tvs.core.account;

import com.tencent.ai.tvs.core.common.TVSCallback;

/**
 * Auth operations for the TVS account, covering WX login and refresh, QQ Open login, logout and
 * user info.
 */
public interface AuthDelegate {
    /**
     * 申请微信授权登录
     */
    void tvsWXLogin(TVSCallback callback);

    /**
     * 申请更新微信 access token
     */
    void tvsWXTokenRefresh(TVSCallback callback);

    /**
     * 申请 QQ 开放平台授权登录
     */
    void tvsQQOpenLogin(TVSCallback callback);

    /**
     * 登出账户
     */
    void tvsLogout();

    /**
     * 获取已授权的用户账户信息
     * 如果未授权则返回一个空
     */
    TVSAccountInfo getAccountInfo();

    /**
     * 获取已授权的用户信息
     * 如果未授权则返回一个空
     */
    TVSUserInfo getUserInfo();

    /**
     * 将用户信息中的手机号设为指定的值
     */
    void tvsSetPhoneNumber(String newPhone);
}
