/*
 * Holds one channel's detail as private fields behind getters and setters, and passes itself as
 * PublicUseBean's type argument. Nothing is derived, so each getter returns the last value set, or
 * the Java default when none was set.
 */
package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.PublicUseBean;

/**
 * A channel's detail: cover, name, the last played index and the product it belongs to.
 */
public class FixChannelDetailBean extends PublicUseBean<FixChannelDetailBean> {
    private int id;
    private String coverurl;
    /**
     * This is 0 until set, so a caller cannot tell an unset index from a real index 0.
     */
    private int lastIndex;
    private String lastName;
    /**
     * albumname and albumicon are set separately from id and coverurl; nothing keeps these fields
     * in step.
     */
    private String albumname;
    private String albumicon;
    /**
     * This stays 0, the int default, when no product is set.
     */
    private int productId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public String getAlbumicon() {
        return albumicon;
    }

    public void setAlbumicon(String albumicon) {
        this.albumicon = albumicon;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
