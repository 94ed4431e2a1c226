/*
 * Holds a single status code and tests it against fixed values: 1, 2, 3, 4 and 9 each make one
 * check true, and any other code, including the default 0, makes all five checks false.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingMiaoshaTip extends PublicUseBean<ShoppingMiaoshaTip> {
    private int status;



    public boolean isTipOk(){
        return status==1;
    }

    public boolean isNeedBindPhone(){
        return status==3;
    }
    public boolean isShowTimeoutTip(){
        return status==9;
    }

    public boolean isAlreadTip(){
        return status==2;
    }

    public boolean isActivityAtFirst(){
        return status==4;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
