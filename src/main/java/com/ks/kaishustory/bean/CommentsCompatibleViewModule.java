/*
 * One page of a story's comments together with the story itself: the comment list, the page
 * numbers and a flag telling whether more pages exist.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class CommentsCompatibleViewModule implements Serializable {
    /**
     * null until set, as when the reply carries no list.
     */
    private List<CommentsCompatible> commonList;
    private StoryBean storyInfo;
    /**
     * pageNo, pageSize and totalCount are stored as received; nothing here checks them against the
     * list's size.
     */
    private int pageNo;
    private int pageSize;
    private int totalCount;
    /**
     * The server's own flag, not worked out from the page numbers or the count; nothing here keeps
     * them in agreement.
     */
    private boolean more;

    public List<CommentsCompatible> getCommonList() {
        return commonList;
    }

    public void setCommonList(List<CommentsCompatible> commonList) {
        this.commonList = commonList;
    }

    public StoryBean getStoryInfo() {
        return storyInfo;
    }

    public void setStoryInfo(StoryBean storyInfo) {
        this.storyInfo = storyInfo;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
