/*
 * Holds one process-wide BridgeDelegate that passes each module call on to the single
 * DelegateConfiguration set through registerDelegate. Each later registration replaces the earlier
 * one. Until a configuration is registered, every method still answers instead of failing: boolean
 * queries give false, most string getters give "", getMasterUserId gives null, actions do nothing,
 * and getApplication falls back to KsApplication's stored context.
 */
package com.ks.kaishustory;

import android.app.Application;
import android.content.Context;

/**
 * The modules' way to the app: every call goes to the registered {@link DelegateConfiguration}.
 */
public class BridgeDelegate {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final BridgeDelegate INSTANCE = new BridgeDelegate();
    private DelegateConfiguration mConfiguration;

    private BridgeDelegate() {
    }

    public static BridgeDelegate getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any earlier configuration. Passing null sends every method back to its fallback
     * answer.
     */
    public void registerDelegate(DelegateConfiguration configuration) {
        mConfiguration = configuration;
    }

    public boolean isLogined() {
        // Reports false when no configuration is registered yet, so callers treat that state as
        // logged out.
        return mConfiguration != null && mConfiguration.isLogined();
    }

    public boolean isLoginPageOpen() {
        return mConfiguration != null && mConfiguration.isLoginPageOpen();
    }

    public boolean isForceBindPageOpen() {
        return mConfiguration != null && mConfiguration.isForceBindPageOpen();
    }

    public void checkCurrentPdc(String newPdc) {
        if (mConfiguration != null) {
            mConfiguration.checkCurrentPdc(newPdc);
        }
    }

    /**
     * Forwards to the interface's shuzilmUpload. Without a configuration the query id is dropped.
     */
    public void shuzimUpload(String queryId) {
        if (mConfiguration != null) {
            mConfiguration.shuzilmUpload(queryId);
        }
    }

    public String getMac(Context context) {
        // Gives "" instead of null without a configuration, so callers can use the result without
        // a null check.
        return mConfiguration != null ? mConfiguration.getMac() : "";
    }

    public void putMac(Context context, String macValue) {
        if (mConfiguration != null) {
            mConfiguration.putMac(macValue);
        }
    }

    public String getMasterUserId() {
        // Unlike the other string getters, this falls back to null, not "", so callers must check
        // for null.
        return mConfiguration != null ? mConfiguration.getMasterUserId() : null;
    }

    public void toLogin() {
        if (mConfiguration != null) {
            mConfiguration.toLogin();
        }
    }

    public Application getApplication() {
        if (mConfiguration != null) {
            return mConfiguration.getApplication();
        }
        // Falls back to the context that KsApplication stores as itself in attachBaseContext. It
        // is null if no KsApplication has attached yet.
        return (Application) KsApplication.getContext();
    }

    public String getUserName() {
        return mConfiguration != null ? mConfiguration.getUserName() : "";
    }

    public String getUserIcon() {
        return mConfiguration != null ? mConfiguration.getUserIcon() : "";
    }

    public String currentActivityStatisticName() {
        return mConfiguration != null ? mConfiguration.currentActivityStatisticName() : "";
    }

    public void refreshMemberInfo() {
        if (mConfiguration != null) {
            mConfiguration.refreshMemberInfo();
        }
    }
}
