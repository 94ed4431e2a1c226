/*
 * Carries one claimable gift as public fields with plain getters and no checks. Strings read null
 * and numbers read 0 when they are never set.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A gift that a member or new user can claim.
 */
public class GiftInfoBean implements Serializable {
    public int contenttype;
    public String iconurl;
    public String message;
    public String msgid;
    public String productid;
    public String productname;
    /**
     * The price is a double and the story count an int, and both default to 0.
     */
    public double realityprice;
    public int storycount;

    public int getContenttype() {
        return contenttype;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getMessage() {
        return message;
    }

    public String getMsgid() {
        return msgid;
    }

    public String getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public double getRealityprice() {
        return realityprice;
    }

    public int getStorycount() {
        return storycount;
    }
}
