/*
 * Uses the common envelope with itself as the payload type, so result() gives another
 * PayResultCampInfo, and adds one int field, hasGroupWechat.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class PayResultCampInfo extends PublicUseBean<PayResultCampInfo> {
    private int hasGroupWechat;

    public int getHasGroupWechat() {
        return hasGroupWechat;
    }

    public void setHasGroupWechat(int hasGroupWechat) {
        this.hasGroupWechat = hasGroupWechat;
    }
}
