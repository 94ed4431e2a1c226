/*
 * Holds the data for a group-buy share image: product name, image URL, list price and group price,
 * how many items have been grouped, what remains to fill the group, a QR code URL and member
 * avatar URLs. Each field is stored and returned as given through its accessor pair, with nothing
 * computed. Both prices are strings, so showing one next to the other needs no conversion, but any
 * arithmetic does.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingGroupBookingSharePictureBean extends PublicUseBean<ShoppingGroupBookingSharePictureBean> {
    private String productName;
    private String productImageUrl;
    /**
     * The list price, kept as text next to groupPrice so both can be shown without formatting.
     */
    private String productPrice;
    private String groupPrice;
    /**
     * Stays 0 until set.
     */
    private int groupedProductNumber;
    private int remainCount;
    /**
     * A long with no unit fixed by this class; it stays 0 until set.
     */
    private long remainTime;
    private String qrCodeUrl;
    /**
     * Stored by reference, like the matching array in ShoppingGroupBookingDetailBean.
     */
    private String[] userHeadIcons;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(String groupPrice) {
        this.groupPrice = groupPrice;
    }

    public int getGroupedProductNumber() {
        return groupedProductNumber;
    }

    public void setGroupedProductNumber(int groupedProductNumber) {
        this.groupedProductNumber = groupedProductNumber;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String[] getUserHeadIcons() {
        return userHeadIcons;
    }

    public void setUserHeadIcons(String[] userHeadIcons) {
        this.userHeadIcons = userHeadIcons;
    }

}
