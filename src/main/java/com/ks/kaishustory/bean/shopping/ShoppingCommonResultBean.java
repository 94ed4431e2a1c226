/*
 * A generic result holding a status string and a boolean flag; nothing here links the two, so each
 * caller decides which one it reads.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingCommonResultBean extends PublicUseBean<ShoppingCommonResultBean> {
    private String status;
    private boolean flag;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

}
