/*
 * Serializable request data for a subscription message tied to a camp activity. Activity type
 * code, open id and product id are set by the caller, while the user id is captured once from
 * LoginController when the bean is created.
 */
package com.ks.kaishustory.bean;

import com.ks.kaishustory.LoginController;

import java.io.Serializable;

public class CampSubMsgBean implements Serializable {

    /**
     * Named values for activityTypeCode; the setter accepts any int.
     */
    public static final int SUB_MSG_ACTIVITY_TYPE_CODE_XLY = 2;
    public static final int SUB_MSG_ACTIVITY_TYPE_CODE_TYK = 3;

    private int activityTypeCode; //	活动类型编码
    private String openId; //	openid
    private String productId; //	订阅的productid
    private String userId; //	用户id

    public CampSubMsgBean() {
        // Read only at construction and there is no setter, so a later change of logged-in user is
        // not reflected.
        userId = LoginController.getMasterUserId();
    }

    public String getUserId() {
        return userId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getActivityTypeCode() {
        return activityTypeCode;
    }

    public void setActivityTypeCode(int activityTypeCode) {
        this.activityTypeCode = activityTypeCode;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
