/*
 * ARouter service contract for checking login configuration and Elogin initialization and for
 * running a pre-login step after it.
 */
package com.ks.kaistory.providercenter.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface LoginProvider extends IProvider {

    boolean isAppConfigSupport();

    boolean isEloginInitSuccess();

    void ePreLoginAfterELogin(Context context, boolean isPreIngish);
}
