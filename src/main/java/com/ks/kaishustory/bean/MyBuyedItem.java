/*
 * One purchased product: ids, name, icon, price, content id and type, express number, order id and
 * validity data, with a nested ParamBean that holds an album value and a story value. Validity
 * time, expire state and pack type are public fields read directly, while the rest are private
 * behind get/set pairs. Items arrive in MyBuyedResultData's list.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MyBuyedItem implements Serializable {
    private int productid;
    /**
     * Holds album and story values; either may be null, so readers should check before using them.
     */
    private ParamBean param;
    /**
     * A long, unlike the String validityTime in KaishuFirstGiftBean.
     */
    public long validityTime;
    public int expireState;
    public int packType;
    private String productname;
    private int contentid;
    private int contenttype;
    private String iconurl;
    /**
     * Price is a double; format it before showing it.
     */
    private double realityprice;
    private String lastupdatedesc;
    private String expressno;
    private String orderid;

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public ParamBean getParam() {
        return param;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public int getContentid() {
        return contentid;
    }

    public void setContentid(int contentid) {
        this.contentid = contentid;
    }

    public int getContenttype() {
        return contenttype;
    }

    public void setContenttype(int contenttype) {
        this.contenttype = contenttype;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public double getRealityprice() {
        return realityprice;
    }

    public void setRealityprice(double realityprice) {
        this.realityprice = realityprice;
    }

    public String getLastupdatedesc() {
        return lastupdatedesc;
    }

    public void setLastupdatedesc(String lastupdatedesc) {
        this.lastupdatedesc = lastupdatedesc;
    }

    public String getExpressno() {
        return expressno;
    }

    public void setExpressno(String expressno) {
        this.expressno = expressno;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    /**
     * The two values are separate private fields with get/set pairs, and nothing here links either
     * one to the outer contenttype.
     */
    public static class ParamBean implements Serializable {
        private AblumBean ablumvalue;
        private StoryBean storyvalue;


        public AblumBean getAblumvalue() {
            return ablumvalue;
        }

        public void setAblumvalue(AblumBean ablumvalue) {
            this.ablumvalue = ablumvalue;
        }

        public StoryBean getStoryvalue() {
            return storyvalue;
        }

        public void setStoryvalue(StoryBean storyvalue) {
            this.storyvalue = storyvalue;
        }

    }
}
