/*
 * Holds the collected albums as private fields behind plain getters and setters, and passes itself
 * as PublicUseBean's type argument.
 */
package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

/**
 * The collected albums: cover, count and list.
 */
public class AlbumnCollectDetailBean extends PublicUseBean<AlbumnCollectDetailBean> {
    private String coverUrl;
    private int totalCount;
    /**
     * Null until set; getList hands back this same list, not a copy, so a caller's changes to it
     * show here.
     */
    private List<AblumBean> list;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<AblumBean> getList() {
        return list;
    }

    public void setList(List<AblumBean> list) {
        this.list = list;
    }
}
