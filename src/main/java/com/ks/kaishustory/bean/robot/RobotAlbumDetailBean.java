/*
 * Holds one album's detail as private fields behind getters and setters, and passes itself as
 * PublicUseBean's type argument. No getter derives anything, so each returns the last value set,
 * or null or 0 when unset.
 */
package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.PublicUseBean;

/**
 * An album's detail on the story machine: names, pictures, fee type, product and last played story.
 */
public class RobotAlbumDetailBean extends PublicUseBean<RobotAlbumDetailBean> {
    /**
     * The naming is mixed (albumId and albumName beside albumicon and productid), and each setter
     * follows its own field's spelling as written.
     */
    private int albumId;
    private String albumName;
    private String albumicon;
    private String coveralbumurl;
    /**
     * feetype is held as a String, not a number, so any check on it must compare text.
     */
    private String feetype;
    /**
     * This stays 0 when no product is set, which a caller cannot tell apart from a real id of 0.
     */
    private int productid;
    /**
     * laststoryid and laststoryname are set separately, and nothing keeps them describing the same
     * story.
     */
    private int laststoryid;
    private String laststoryname;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumicon() {
        return albumicon;
    }

    public void setAlbumicon(String albumicon) {
        this.albumicon = albumicon;
    }

    public String getCoveralbumurl() {
        return coveralbumurl;
    }

    public void setCoveralbumurl(String coveralbumurl) {
        this.coveralbumurl = coveralbumurl;
    }

    public String getFeetype() {
        return feetype;
    }

    public void setFeetype(String feetype) {
        this.feetype = feetype;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public int getLaststoryid() {
        return laststoryid;
    }

    public void setLaststoryid(int laststoryid) {
        this.laststoryid = laststoryid;
    }

    public String getLaststoryname() {
        return laststoryname;
    }

    public void setLaststoryname(String laststoryname) {
        this.laststoryname = laststoryname;
    }
}
