/*
 * Holds the settings of one UFO entry: id, type, status, image URL, a jump type with its URL, a
 * product id and a delay time. isValid turns status into a yes or no answer; the other fields are
 * plain values whose codes this class does not interpret.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingUFOBean extends PublicUseBean<ShoppingUFOBean> {
    private int ufoId;
    private int ufoType;
    private int status;
    private String imgUrl;
    private int jumpType;
    private String jumpUrl;
    private long productId;
    /**
     * delayTime is an int with default 0, and this class fixes no unit for it.
     */
    private int delayTime;

    public int getUfoId() {
        return ufoId;
    }

    public void setUfoId(int ufoId) {
        this.ufoId = ufoId;
    }

    public int getUfoType() {
        return ufoType;
    }

    public void setUfoType(int ufoType) {
        this.ufoType = ufoType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Any nonzero status counts as valid, so 1 or -1 give true; an unset status is 0 and gives
     * false.
     */
    public boolean isValid() {
        return status != 0;
    }
}
