/*
 * Plain data holder for a shipment's tracking details: carrier fields, tracking and service
 * numbers, a recipient address and a list of tracking entries. It has no methods, so its fields
 * are set and read directly.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so it can be passed between screens; the nested classes also implement
 * Serializable.
 */
public class MyLogisticsInfo implements Serializable {

    public String com;
    public String logisticsNumber;//设置物流单号
    public String phoneNumber;//设置服务电话
    public String status;
    public int state;
    public String message;
    public LogisticsAddress logisticsAddress;
    //1 圆通， 2 中通
    public String logisticsSubId;

    public List<DataBean> data;

    /**
     * Recipient details, with the address split into province, city, county and a remaining
     * address line.
     */
    public static class LogisticsAddress implements Serializable {
        public String addrId;
        public String recvMobile;
        public String province;
        public String city;
        public String county;
        public String receiver;
        public String recvAddr;
    }

    /**
     * One tracking entry: two time strings and its context text.
     */
    public static class DataBean implements Serializable {
        public String time;
        public String ftime;
        public String context;
    }
}
