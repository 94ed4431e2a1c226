/*
 * Wraps a nested page under pageinfo together with one separate comment under currentInfo; the
 * list and paging values live in the inner PageInfo, not on the outer bean. Extending
 * PublicUseBean routes the outer object through FastJsonResponseBodyConverter, while the nested
 * PageInfo is a plain Serializable class.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import java.util.List;

/**
 * A page of comments (clock-ins, homework, discussion) with the comment that was asked for.
 */
public class CampCommonListBean extends PublicUseBean<CampCommonListBean> {
    private PageInfo pageinfo;
    /**
     * Held apart from the page list; nothing here says whether it also appears in pageinfo's list.
     */
    private CampCommentItemData currentInfo;

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public CampCommentItemData getCurrentInfo() {
        return currentInfo;
    }

    public void setCurrentInfo(CampCommentItemData currentInfo) {
        this.currentInfo = currentInfo;
    }

    /**
     * Static nested, so it is built without a CampCommonListBean instance; its accessors use the
     * underscore names page_no, page_size and total_count, unlike the pageNo of CourseListBean.
     */
    public static class PageInfo implements java.io.Serializable {
        private int page_no;
        private int page_size;
        /**
         * Stored apart from page_size and more; a page count would have to be derived, e.g. the
         * ceiling of 45 / 20 gives 3, and nothing here does it.
         */
        private int total_count;
        private boolean more;
        private List<CampCommentItemData> list;

        public int getPage_no() {
            return page_no;
        }

        public void setPage_no(int page_no) {
            this.page_no = page_no;
        }

        public int getPage_size() {
            return page_size;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        public int getTotal_count() {
            return total_count;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        public boolean isMore() {
            return more;
        }

        public void setMore(boolean more) {
            this.more = more;
        }

        public List<CampCommentItemData> getList() {
            return list;
        }

        public void setList(List<CampCommentItemData> list) {
            this.list = list;
        }
    }
}
