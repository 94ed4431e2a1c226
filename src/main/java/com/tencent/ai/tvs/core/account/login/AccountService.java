/*
 * Declares the asynchronous account operations: account management, token fetch, login, binding,
 * profile lookup and update, logout and password change. Each method returns void and reports its
 * outcome through a callback parameter instead.
 */
package com.tencent.ai.tvs.core.account.login;

import android.support.annotation.NonNull;

import com.tencent.ai.tvs.core.account.TVSUserInfo;
import com.tencent.ai.tvs.core.common.ManageAcctResult;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.env.ELoginPlatform;

public interface AccountService {
    /**
     * 账户管理
     * @param onManageAcctListener
     */
    void manageAccount(@NonNull TVSCallback1<ManageAcctResult> onManageAcctListener);
    /**
     * The result arrives as a String through TVSCallback1 rather than as a return value.
     */
    void fetchToken(ELoginPlatform platform_type,
                    String code,
                    @NonNull TVSCallback1<String> onLoginListener);
    void login(ELoginPlatform platform_type,
               String code,
               String token,
               TVSUserInfo userInfo,
               @NonNull TVSCallback onLoginListener);
    /**
     * Takes the same platform, code and token as login, plus the tvs_id of the account to bind to,
     * and reports a ManageAcctResult.
     */
    void bindAccount(ELoginPlatform platform_type,
                     String code,
                     String token,
                     String tvs_id,
                     @NonNull TVSCallback1<ManageAcctResult> onBindListener);
    void getUserInfo(String tvs_id, @NonNull TVSCallback1<TVSUserInfo> onGetUserInfoListener);
    void logout(String tvs_id, @NonNull TVSCallback onLogoutListener);
    /**
     * The user info is passed here as a String, unlike login, which takes a TVSUserInfo object.
     */
    void updateUserInfo(String tvs_id,
                        String userInfo,
                        @NonNull TVSCallback onUpdateUserInfoListener);
    /**
     * The tvs_id comes after both passwords, unlike every other method with a tvs_id, where it is
     * the first parameter.
     */
    void changePassword(String oldPassword, String newPassword, String tvs_id, @NonNull TVSCallback onChangePasswordListener);
}
