/*
 * Splits the response into a page object, with a number, a more flag and a list of
 * CampCourseItemData, and a CampStageCourseInfoBean, inside a PublicUseBean subclass parsed by
 * FastJsonResponseBodyConverter. Items are reached through getPageInfo().getList(), and pageInfo
 * is null if the JSON lacks it.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.CampCourseItemData;
import java.util.List;

/**
 * A page of the lessons of a camp stage.
 */
public class CourseListBean extends PublicUseBean<CourseListBean> {
    private PageInfoBean pageInfo;
    /**
     * Parsed independently of pageInfo, so either one can be present without the other.
     */
    private CampStageCourseInfoBean campStageCourseInfo;

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public CampStageCourseInfoBean getCampStageCourseInfo() {
        return campStageCourseInfo;
    }

    public void setCampStageCourseInfo(CampStageCourseInfoBean campStageCourseInfo) {
        this.campStageCourseInfo = campStageCourseInfo;
    }

    /**
     * Static nested, so it can be constructed without a CourseListBean instance; its list holds
     * CampCourseItemData.
     */
    public static class PageInfoBean implements java.io.Serializable {
        private int pageNo;
        private boolean more;
        private List<CampCourseItemData> list;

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

        public List<CampCourseItemData> getList() {
            return list;
        }

        public void setList(List<CampCourseItemData> list) {
            this.list = list;
        }
    }
}
