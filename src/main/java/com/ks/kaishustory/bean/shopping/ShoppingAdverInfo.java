/*
 * Describes an advert with an image and a jump target; jumpType tells how jumpPath is to be read.
 * Any jumpType other than 1 or 2, including the default 0, makes both helper checks false, so a
 * caller that branches only on them does nothing for that advert.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingAdverInfo extends PublicUseBean<ShoppingAdverInfo> {
    private long advertId;
    private String advertName;
    private String imageUrl;
    /**
     * This value is only meaningful together with jumpType, so set the two together.
     */
    private String jumpPath;
    private int jumpType;

    public long getAdvertId() {
        return advertId;
    }

    public void setAdvertId(long advertId) {
        this.advertId = advertId;
    }

    public String getAdvertName() {
        return advertName;
    }

    public void setAdvertName(String advertName) {
        this.advertName = advertName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getJumpPath() {
        return jumpPath;
    }

    public void setJumpPath(String jumpPath) {
        this.jumpPath = jumpPath;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    /** jumpType 1: jumpPath is a web address. */
    public boolean jumpToWeb() {
        return jumpType == 1;
    }

    /** jumpType 2: jumpPath is a product id. */
    public boolean jumpProductDetail() {
        return jumpType == 2;
    }
}
