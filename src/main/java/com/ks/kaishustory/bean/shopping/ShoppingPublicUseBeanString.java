/*
 * Carries a boolean flag and an int count with plain accessors; when never set they read false and
 * 0.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingPublicUseBeanString extends PublicUseBean<ShoppingPublicUseBeanString> {
    private boolean flag;
    private int count;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
