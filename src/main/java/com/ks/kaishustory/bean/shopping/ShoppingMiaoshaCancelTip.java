/*
 * Holds a single status code and tests it against fixed values: 1, 4 and 5 each make exactly one
 * check true, and any other code, including the default 0, makes all three checks false.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingMiaoshaCancelTip extends PublicUseBean<ShoppingMiaoshaCancelTip> {
    private int status;




    public boolean isCancleOk(){
        return status==1;
    }


    public boolean isActivityAtFirst(){
        return status==4;
    }

    public boolean isUserAvoid(){
        return status==5;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
