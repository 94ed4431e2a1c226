/*
 * Year groups, each with its month entries. A month carries its month text, a total price as text,
 * and the strings showYear and tempMonth, all public and with no logic.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class PerformanceListBean implements Serializable {
    public List<PerformanceListBean.PerformanceItem> list;


    public static class PerformanceItem implements Serializable {
        public String year;
        public List<PerformanceListBean.PerformanceItem.ScoresBean> scores;


        public static class ScoresBean implements Serializable {
            public String month;
            public String totalprice;
            public String showYear;
            public String tempMonth;
        }
    }
}
