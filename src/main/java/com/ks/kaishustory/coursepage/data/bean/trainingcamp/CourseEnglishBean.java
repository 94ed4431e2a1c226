/*
 * Splits the response into a page object, with a number, a more flag and a list of
 * CampEnglishItemData, and a separate CampStageInfoBean, both nested in a PublicUseBean subclass.
 * Callers reach the items through getPageInfo().getList(), so either level can be null when its
 * key is missing.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.util.List;

/**
 * A page of the lessons of an English camp stage.
 */
public class CourseEnglishBean extends PublicUseBean<CourseEnglishBean> {
    private PageInfoBean pageInfo;
    private CampStageInfoBean campStageInfo;

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public CampStageInfoBean getCampStageInfo() {
        return campStageInfo;
    }

    public void setCampStageInfo(CampStageInfoBean campStageInfo) {
        this.campStageInfo = campStageInfo;
    }

    /**
     * Same shape as CourseListBean.PageInfoBean but with CampEnglishItemData elements; the two
     * nested classes are distinct types and cannot stand in for each other.
     */
    public static class PageInfoBean implements java.io.Serializable {
        private int pageNo;
        private boolean more;
        private List<CampEnglishItemData> list;

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public boolean isMore() {
            return more;
        }

        public void setMore(boolean more) {
            this.more = more;
        }

        public List<CampEnglishItemData> getList() {
            return list;
        }

        public void setList(List<CampEnglishItemData> list) {
            this.list = list;
        }
    }
}
