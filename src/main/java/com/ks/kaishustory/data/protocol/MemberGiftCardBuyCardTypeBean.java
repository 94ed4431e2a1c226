/*
 * Flat, serializable record of one gift card choice. It holds the ten fields that
 * MemberGiftCardDetailBean splits between a card type (gift id, product id, name, price, days) and
 * one of that type's faces (message, face list URL, face id, cover URL, main color). Keeping them
 * in one Serializable object lets a single card type and face pair be stored or passed as one
 * value. Every field has a plain getter and setter with no checks.
 */
package com.ks.kaishustory.data.protocol;

import java.io.Serializable;

public class MemberGiftCardBuyCardTypeBean implements Serializable {

    private String message;
    private int giftId;
    private int productId;
    private String productName;
    /**
     * Kept as a binary double, so a price such as 19.9 is held only approximately and should be
     * formatted before it is shown.
     */
    private double realityPrice;
    private int days;
    private String faceListUrl;
    private int faceId;
    private String faceCoverUrl;
    private String mainColor;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftid) {
        this.giftId = giftid;
    }

    /**
     * The accessors for productId, productName and realityPrice use a lower-case tail
     * (getProductid, setProductname, getRealityprice and so on), so callers and any code that
     * matches property names by reflection must use those spellings.
     */
    public int getProductid() {
        return productId;
    }

    public void setProductid(int productid) {
        this.productId = productid;
    }

    public String getProductname() {
        return productName;
    }

    public void setProductname(String productname) {
        this.productName = productname;
    }

    public double getRealityprice() {
        return realityPrice;
    }

    public void setRealityprice(double realityprice) {
        this.realityPrice = realityprice;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getFaceListUrl() {
        return faceListUrl;
    }

    public void setFaceListUrl(String faceListUrl) {
        this.faceListUrl = faceListUrl;
    }

    public int getFaceId() {
        return faceId;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    public String getFaceCoverUrl() {
        return faceCoverUrl;
    }

    public void setFaceCoverUrl(String faceCoverUrl) {
        this.faceCoverUrl = faceCoverUrl;
    }

    public String getMainColor() {
        return mainColor;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }
}
