/*
 * Analytics exposure record for one piece of content. Each constructor stamps exposure_time with
 * the current millis when it is created. Empty content_type, and tab_name set through setTabName,
 * are replaced by "-".
 */
package com.ks.kaishustory.bean;

import android.text.TextUtils;

/**
 * 埋点曝光数据
 */
public class ExposureData {
    public int content_id;
    public String content_type;
    public long exposure_time;
    public int layoutNumber;
    public String keyword;
    public String type;
    public String title;
    public String tab_name;
    public int tab_id;
    //楼层id
    public int layoutid;
    public String content_name;

    /**
     * Listing-floor variant: records layoutId and content_name, and keeps title as given, even if
     * empty.
     */
    public ExposureData(int content_id, String content_type, String title, int layoutNumber, int layoutId, String content_name) {
        this.content_id = content_id;
        this.content_type = TextUtils.isEmpty(content_type) ? "-" : content_type;
        this.title = title;
        this.layoutNumber = layoutNumber;
        this.layoutid = layoutId;
        this.content_name = content_name;
        exposure_time = System.currentTimeMillis();
    }

    /**
     * Search-style variant: records keyword and type, and also replaces an empty title with "-".
     */
    public ExposureData(int content_id, String content_type, String title, String keyword, String type, int layoutNumber) {
        this.content_id = content_id;
        this.content_type = TextUtils.isEmpty(content_type) ? "-" : content_type;
        this.title = TextUtils.isEmpty(title) ? "-" : title;
        this.keyword = keyword;
        this.type = type;
        this.layoutNumber = layoutNumber;
        exposure_time = System.currentTimeMillis();
    }

    /**
     * Null or empty input is stored as "-", so setTabName(null) gives tab_name "-".
     */
    public void setTabName(String tab_name) {
        this.tab_name = tab_name;
        if(TextUtils.isEmpty(this.tab_name)){
            this.tab_name = "-";
        }
    }

    public void setTabId(int id){
        this.tab_id = id;
    }
}
