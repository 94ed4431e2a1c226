package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.alibaba.fastjson.JSON;

/**
 * Limited-time package offer shown on the story player.
 */
public class FindPackageLimitInfo implements Serializable {
    public String packageGifUrl;
    public boolean memberGift;
    public boolean sevenPackGift;
    public String cardPackageTitle;
    public String cardPackageDesc;
    public String cardProductId;
    public String packageType;

    /**
     * "package" in the JSON; the field has another name because package is a Java keyword.
     */
    private boolean packageFlag;

    public boolean isPackage() {
        return packageFlag;
    }

    public void setPackage(boolean value) {
        this.packageFlag = value;
    }

    public String getPackageGifUrl() {
        return packageGifUrl;
    }

    public boolean isMemberGift() {
        return memberGift;
    }

    public boolean isSevenPackGift() {
        return sevenPackGift;
    }
}
