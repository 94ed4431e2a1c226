/*
 * Carries the server's reply after a continuous monthly membership is opened or cancelled: a
 * contract URL plus two separate monthly flags.
 */
package com.ks.kaishustory.data.protocol;

import com.ks.kaishustory.bean.PublicUseBean;

/**
 * 开通连续包月结果实体类
 */
public class MemberAutoChargeCallbackResult extends PublicUseBean<MemberAutoChargeCallbackResult> {

    private static final long serialVersionUID = 2843602213188464601L;
    private String contractUrl;
    /**
     * Both flags are primitive booleans, so an instance reports false for each until its setter
     * runs, and nothing here stops both from being true at once.
     */
    private boolean isHwMonthly;
    private boolean isOppoMonthly;

    public boolean isOppoMonthly(){
        return isOppoMonthly;
    }

    public void setOppoMonthly(boolean oppoMonthly) {
        isOppoMonthly = oppoMonthly;
    }

    public boolean isHwMonthly(){
        return isHwMonthly;
    }

    public void setHwMonthly(boolean hwMonthly) {
        isHwMonthly = hwMonthly;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }
}
