/*
 * Gift-claim response emitted by MainLoginNetRepository.obtainGift: two int type codes on top of
 * the inherited errcode, errmsg and result.
 */
package com.ks.kaishustory.login.data.bean;

import com.ks.kaishustory.bean.PublicUseBean;

public class GainedGiftBean extends PublicUseBean<GainedGiftBean> {

    private int giftType;
    private int contentType;

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        // Prints contentType and the inherited fields only; giftType does not appear, so read it
        // through getGiftType when logging.
        return "GainedGiftBean{" +
                "contentType=" + contentType +
                ", errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", result=" + result +
                '}';
    }
}
