/*
 * Holds one negatively named flag: true means today's sign-in has not been done, and it reads
 * false until set.
 */
package com.ks.kaishustory.minepage.data.protocol;

import com.ks.kaishustory.bean.PublicUseBean;

/**
 * Today's sign-in state of the user.
 */
public class SignInResultBean extends PublicUseBean<SignInResultBean> {

    private boolean todayNotSigned;

    public boolean isTodayNotSigned() {
        return todayNotSigned;
    }

    public void setTodayNotSigned(boolean todayNotSigned) {
        this.todayNotSigned = todayNotSigned;
    }
}
