/*
 * Describes one carrier entry: an id string, a display name and a boolean flag, all stored and
 * returned exactly as given with no checks.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingExpressCompanyBeanData extends PublicUseBean<ShoppingExpressCompanyBeanData> {
    private String expressCompanyId;
    private String expressCompanyName;
    /**
     * False until setFlag is called; this class only stores it and gives it no meaning of its own.
     */
    private boolean flag;

    public String getExpressCompanyId() {
        return expressCompanyId;
    }

    public void setExpressCompanyId(String expressCompanyId) {
        this.expressCompanyId = expressCompanyId;
    }

    public String getExpressCompanyName() {
        return expressCompanyName;
    }

    public void setExpressCompanyName(String expressCompanyName) {
        this.expressCompanyName = expressCompanyName;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

}
