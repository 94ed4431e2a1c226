/*
 * Holds a camp check-in header configuration: open and close times as strings, a title, a
 * description, a total count, a status and a date. It builds itself from JSON through
 * BeanParseUtil.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;

public class ClockInHeaderBean extends PublicUseBean<ClockInHeaderBean> {
    public CampSignConf campSignConf;
    /**
     * A non-static inner class, so every CampSignConf instance needs an enclosing
     * ClockInHeaderBean to be created.
     */
    public class CampSignConf implements Serializable{
        public String signOpenTime;
        public String signCloseTime;
        public String campTitle;
        public String signDesc;
        public int totalCount;
        public int signStatus; //   1-已结束 2-进行中 3:未开始
        public String date;
    }

    public static ClockInHeaderBean parse(String json) {
        return BeanParseUtil.parse(json, ClockInHeaderBean.class);
    }

}
