package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingMiaoshaPhoneBind extends PublicUseBean<ShoppingMiaoshaPhoneBind> {
    private long masterUserId;
    private String token;
    private String refreshToken;
    private int bindStatus;

    public long getMasterUserId() {
        return masterUserId;
    }

    public void setMasterUserId(long masterUserId) {
        this.masterUserId = masterUserId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    /** bindStatus 1: bound now. */
    public boolean isBindOk() {
        return bindStatus == 1;
    }

    /** bindStatus 2: this account already has a phone number. */
    public boolean isAlreadBind() {
        return bindStatus == 2;
    }

    /** bindStatus 3: wrong verification code. */
    public boolean isCodeWrong() {
        return bindStatus == 3;
    }

    /** bindStatus 4: the number is bound to another account. */
    public boolean isBindWithOther() {
        return bindStatus == 4;
    }

    /** bindStatus 5: the login has to be refreshed with the returned token. */
    public boolean isNeedLogin() {
        return bindStatus == 5;
    }

    /** bindStatus 6: the activity is over. */
    public boolean isActivityOver() {
        return bindStatus == 6;
    }
}
