/*
 * Holds a login tip text and a first-login flag in private fields with getters and setters. Until
 * they are set, loginTip reads null and firstLogin reads false.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Login tips shown to the user.
 */
public class QueryUserLoginTipsBean implements Serializable {
    private String loginTip;
    private boolean firstLogin;

    public String getLoginTip() {
        return loginTip;
    }

    public void setLoginTip(String loginTip) {
        this.loginTip = loginTip;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }
}
