/*
 * Holds a camp member's profile fields, three counts and a nested page of PersonalCourse entries
 * under pageInfo, parsed as a PublicUseBean subclass through FastJsonResponseBodyConverter. The
 * counts are separate values, not derived from the list, so campCount can differ from the size of
 * the page held in pageInfo. The nested types are static, so they can be created and serialized
 * without an outer instance.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.util.List;

/**
 * A camp member's page: who it is, counts, and a page of the camps taken.
 */
public class PersonalCourseBean extends PublicUseBean<PersonalCourseBean> {
    private String nickname;
    private String headImg;
    /**
     * Stored as received; with a 10-entry page and campCount 25, getPageInfo().getList().size() is
     * 10 while this stays 25.
     */
    private int campCount;
    private int starCount;
    private int taskCount;
    /**
     * Null when the JSON has no pageInfo, so getPageInfo().getList() needs a null check at both
     * levels.
     */
    private CoursePageInfo pageInfo;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getCampCount() {
        return campCount;
    }

    public void setCampCount(int campCount) {
        this.campCount = campCount;
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public CoursePageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(CoursePageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * Wraps pageNo, more and list; the list is null, not empty, when absent.
     */
    public static class CoursePageInfo implements java.io.Serializable {
        private int pageNo;
        private boolean more;
        private List<PersonalCourse> list;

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

        public List<PersonalCourse> getList() {
            return list;
        }

        public void setList(List<PersonalCourse> list) {
            this.list = list;
        }
    }

    /**
     * One camp entry: productId is a long, while the name, cover and courseStr are strings kept as
     * received.
     */
    public static class PersonalCourse implements java.io.Serializable {
        private String productName;
        private String coverUrl;
        private String courseStr;
        /**
         * A long, so ids beyond the int range fit; 0 when absent.
         */
        private long productId;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getCourseStr() {
            return courseStr;
        }

        public void setCourseStr(String courseStr) {
            this.courseStr = courseStr;
        }

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }
    }
}
