package com.ks.kaishustory.bean.payment;

import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Order or request status from the server. Some endpoints answer with the status fields at the top
 * level, others wrap them in the envelope's result.
 */
public class PublicStatusBean extends PublicUseBean<PublicStatusBean> implements Serializable {
    public int paystatus;
    public String message;
    public String totalprice;
    public String couponprice;
    public List<Integer> subproductids;
    public int productid;
    public int msgid;
    public int giveorderid;
    public String iconurl;
    public int datafrom;
    public int contentid;
    public int contenttype;
    public int issubscribe;
    public int recordid;
    public String ablumname;
    public boolean nameexists;
    public double balance;
    public long endtime;
    public boolean hasbuymonthly;

    /** Keeps the envelope's message and this bean's public field the same. */
    @Override
    public void setMessage(String message) {
        super.setMessage(message);
        this.message = message;
    }
}
