/*
 * Lists what the app implements and registers with BridgeDelegate: login and page-state queries,
 * user and device values, and actions such as opening login or refreshing member info that modules
 * trigger.
 */
package com.ks.kaishustory;

import android.app.Application;

/**
 * What the app answers to its modules through {@link BridgeDelegate}.
 */
public interface DelegateConfiguration {
    boolean isLogined();

    boolean isLoginPageOpen();

    boolean isForceBindPageOpen();

    void checkCurrentPdc(String newPdc);

    void shuzilmUpload(String queryId);

    String getMac();

    void putMac(String macValue);

    String getMasterUserId();

    void toLogin();

    Application getApplication();

    String getUserName();

    String getUserIcon();

    String currentActivityStatisticName();

    void refreshMemberInfo();
}
