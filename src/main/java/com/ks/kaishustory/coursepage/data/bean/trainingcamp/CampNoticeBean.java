/*
 * Holds three int notification settings in private fields with plain getters and setters, and
 * extends PublicUseBean typed to itself. No conversion to booleans happens here, so callers
 * compare the raw ints, and a field that was never set reads 0.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;

public class CampNoticeBean extends PublicUseBean<CampNoticeBean> {

    /**
     * wechatNotice : 0
     * appNotice : 0
     * isBinding : 0
     * {"wechatNotice": 1,"appNotice": 0,"isBinding": 1}
     */

    private int wechatNotice;
    private int appNotice;
    private int isBinding;

    public int getWechatNotice() {
        return wechatNotice;
    }

    public void setWechatNotice(int wechatNotice) {
        this.wechatNotice = wechatNotice;
    }

    public int getAppNotice() {
        return appNotice;
    }

    public void setAppNotice(int appNotice) {
        this.appNotice = appNotice;
    }

    public int getIsBinding() {
        return isBinding;
    }

    public void setIsBinding(int isBinding) {
        this.isBinding = isBinding;
    }
}
