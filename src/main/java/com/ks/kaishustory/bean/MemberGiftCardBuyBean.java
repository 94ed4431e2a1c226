/*
 * Purchase data for a gift card: product name and id, price, the chosen cover (an id and two
 * URLs), a message and a source code. Every field is private with a get/set pair. No method adds
 * checks or defaults, so each value is exactly what a caller or the parser set.
 */
package com.ks.kaishustory.bean;

import android.text.TextUtils;
import java.io.Serializable;

public class MemberGiftCardBuyBean implements Serializable {
    private String productName;
    private int productId;
    /**
     * Price is a double, so a value such as 0.1 is only a binary approximation; format it before
     * showing it.
     */
    private double realityPrice;
    /**
     * The cover id and the two cover URLs describe the same chosen cover, but nothing here keeps
     * them consistent.
     */
    private int coverid;
    private String coverurl;
    private String facecoverurl;
    /**
     * The field is spelled messege, and its accessors use the same spelling.
     */
    private String messege;
    private String sourceCode;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public double getRealityPrice() {
        return realityPrice;
    }

    public void setRealityPrice(double realityPrice) {
        this.realityPrice = realityPrice;
    }

    public int getCoverid() {
        return coverid;
    }

    public void setCoverid(int coverid) {
        this.coverid = coverid;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public String getFacecoverurl() {
        return facecoverurl;
    }

    public void setFacecoverurl(String facecoverurl) {
        this.facecoverurl = facecoverurl;
    }

    public String getMessege() {
        return messege;
    }

    public void setMessege(String messege) {
        this.messege = messege;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }
}
