/*
 * Bind or unbind response fields, public and without accessors; masterUserId is a boxed Long and
 * may be null.
 */
package com.ks.kaishustory.login.data.bean;

import com.ks.kaishustory.bean.PublicUseBean;

public class BindOrUnBindResult extends PublicUseBean<BindOrUnBindResult> {

    public String token;
    public String refreshToken;
    public Long masterUserId;
    public boolean salveFlag;
    public boolean loginOutFlag;
    public String loginOutText;
}
