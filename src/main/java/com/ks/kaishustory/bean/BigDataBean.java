/*
 * Plain serializable holder with getters and setters for three names tied to one page: its
 * activity name, a shorter display name and a big-data name. There is no logic, default or
 * validation; every field starts as null until set.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * 大数据bean   页面名称为 activityName
 */
public class BigDataBean implements Serializable {


    private String activityName;
    private String easyShowName;
    private String bigDataName;

    public String getEasyShowName() {
        return easyShowName;
    }

    public void setEasyShowName(String easyShowName) {
        this.easyShowName = easyShowName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getBigDataName() {
        return bigDataName;
    }

    public void setBigDataName(String bigDataName) {
        this.bigDataName = bigDataName;
    }

}
