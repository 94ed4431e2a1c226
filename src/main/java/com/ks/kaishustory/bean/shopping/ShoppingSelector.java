/*
 * Describes one selector entry with a numeric id plus name, image address, major and description
 * strings, as a PublicUseBean subtype that uses itself as its type argument. It only stores values
 * through plain getters and setters.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingSelector extends PublicUseBean<ShoppingSelector> {
    /**
     * An int, unlike the string fields, and zero until setSelectorId runs.
     */
    private int selectorId;
    private String selectorName;
    private String selectorImageUrl;
    private String major;
    private String selectorDesc;

    public int getSelectorId() {
        return selectorId;
    }

    public void setSelectorId(int selectorId) {
        this.selectorId = selectorId;
    }

    public String getSelectorName() {
        return selectorName;
    }

    public void setSelectorName(String selectorName) {
        this.selectorName = selectorName;
    }

    public String getSelectorImageUrl() {
        return selectorImageUrl;
    }

    public void setSelectorImageUrl(String selectorImageUrl) {
        this.selectorImageUrl = selectorImageUrl;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getSelectorDesc() {
        return selectorDesc;
    }

    public void setSelectorDesc(String selectorDesc) {
        this.selectorDesc = selectorDesc;
    }
}
