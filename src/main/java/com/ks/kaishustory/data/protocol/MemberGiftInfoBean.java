/*
 * Holds the details of a gift membership card as plain values with matching getters and setters.
 * An instance can come from the API or be built from a raw string through parse. Counts and ids
 * are ints, except storycount and msgid, which are kept as strings, and the price is a double.
 */
package com.ks.kaishustory.data.protocol;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

public class MemberGiftInfoBean extends PublicUseBean<MemberGiftInfoBean> {

    private String coverurl;
    private int boughtcount;
    private int coverid;
    private int duration;
    private int contenttype;
    private String productname;
    private int productid;
    private double realityprice;
    /**
     * Kept as a String, so a caller that needs a number must parse it and handle text that is not
     * numeric.
     */
    private String storycount;
    private String message;
    private String iconurl;
    private String msgid;

    public String getCoverurl() {
        return coverurl;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public int getBoughtcount() {
        return boughtcount;
    }

    public void setBoughtcount(int boughtcount) {
        this.boughtcount = boughtcount;
    }

    public int getCoverid() {
        return coverid;
    }

    public void setCoverid(int coverid) {
        this.coverid = coverid;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getContenttype() {
        return contenttype;
    }

    public void setContenttype(int contenttype) {
        this.contenttype = contenttype;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public double getRealityprice() {
        return realityprice;
    }

    public void setRealityprice(double realityprice) {
        this.realityprice = realityprice;
    }

    public String getStorycount() {
        return storycount;
    }

    public void setStorycount(String storycount) {
        this.storycount = storycount;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Overrides the PublicUseBean setter and writes the message field declared in this class,
     * which is the field getMessage here returns.
     */
    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    /**
     * Static factory that hands msg and this class to BeanParseUtil.parse and returns whatever
     * that helper builds. It does not read or change any existing instance.
     */
    public static MemberGiftInfoBean parse(String msg) {
        return BeanParseUtil.parse(msg, MemberGiftInfoBean.class);
    }

}
