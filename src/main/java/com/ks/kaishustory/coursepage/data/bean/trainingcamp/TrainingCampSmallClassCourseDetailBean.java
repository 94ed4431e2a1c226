/*
 * Holds the data of one small-class lesson of a training camp as three parts: the lesson itself,
 * its label texts and the camp's video course summary. The outer bean extends PublicUseBean typed
 * with its own class. The three nested beans are plain holders, filled through setters and read
 * through getters, with no logic or checks between fields. CourseDetailBean in turn holds a
 * ProductInfo, so a full record is a small tree: the outer bean, its course detail with that
 * detail's product info, and the course summary beside them. Unset object fields stay null and
 * unset numbers stay 0, so readers must check each level before going down it.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.util.List;

/**
 * A lesson of a small class: the lesson, its labels and the video course it belongs to.
 */
public class TrainingCampSmallClassCourseDetailBean extends PublicUseBean<TrainingCampSmallClassCourseDetailBean> {
    /**
     * Null until setCourseDetail is called; readers reaching productInfo must check both this and
     * the nested field.
     */
    private CourseDetailBean courseDetail;
    /**
     * Kept as given: the list is neither copied nor defaulted, so it may be null or hold
     * duplicates.
     */
    private List<String> labelNames;
    /**
     * Has its own campId, separate from CourseDetailBean.campId; nothing here keeps the two equal.
     */
    private VideoCourseInfoBean videoCourseInfo;

    public CourseDetailBean getCourseDetail() {
        return courseDetail;
    }

    public void setCourseDetail(CourseDetailBean courseDetail) {
        this.courseDetail = courseDetail;
    }

    public List<String> getLabelNames() {
        return labelNames;
    }

    public void setLabelNames(List<String> labelNames) {
        this.labelNames = labelNames;
    }

    public VideoCourseInfoBean getVideoCourseInfo() {
        return videoCourseInfo;
    }

    public void setVideoCourseInfo(VideoCourseInfoBean videoCourseInfo) {
        this.videoCourseInfo = videoCourseInfo;
    }

    /**
     * Its fields are primitives, Strings and the Serializable ProductInfo, so an instance can go
     * through Java serialization as a whole; a field of a non-Serializable type would make that
     * throw.
     */
    public static class CourseDetailBean implements java.io.Serializable {
        private long courseId;
        private long campId;
        private int campType;
        private String storyName;
        private String iconUrl;
        private String videoCoverUrl;
        private String courseUrl;
        private int duration;
        private int courseProcess;
        /**
         * Null when never set; it is the only place in this bean that holds the purchase flag.
         */
        private ProductInfo productInfo;

        public long getCourseId() {
            return courseId;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        public long getCampId() {
            return campId;
        }

        public void setCampId(long campId) {
            this.campId = campId;
        }

        public int getCampType() {
            return campType;
        }

        public void setCampType(int campType) {
            this.campType = campType;
        }

        public String getStoryName() {
            return storyName;
        }

        public void setStoryName(String storyName) {
            this.storyName = storyName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getVideoCoverUrl() {
            return videoCoverUrl;
        }

        public void setVideoCoverUrl(String videoCoverUrl) {
            this.videoCoverUrl = videoCoverUrl;
        }

        public String getCourseUrl() {
            return courseUrl;
        }

        public void setCourseUrl(String courseUrl) {
            this.courseUrl = courseUrl;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getCourseProcess() {
            return courseProcess;
        }

        public void setCourseProcess(int courseProcess) {
            this.courseProcess = courseProcess;
        }

        public ProductInfo getProductInfo() {
            return productInfo;
        }

        public void setProductInfo(ProductInfo productInfo) {
            this.productInfo = productInfo;
        }
    }

    public static class ProductInfo implements java.io.Serializable {
        /**
         * An int flag rather than a boolean, so it reads 0 when never set; the code gives no names
         * to its values.
         */
        private int isAlreadyBuy;

        public int getIsAlreadyBuy() {
            return isAlreadyBuy;
        }

        public void setIsAlreadyBuy(int isAlreadyBuy) {
            this.isAlreadyBuy = isAlreadyBuy;
        }
    }

    public static class VideoCourseInfoBean implements java.io.Serializable {
        private long campId;
        private String campName;
        /**
         * A plain count, 0 when unset; it is not checked against any list of lessons.
         */
        private int courseNum;
        private String videoSquareUrl;

        public long getCampId() {
            return campId;
        }

        public void setCampId(long campId) {
            this.campId = campId;
        }

        public String getCampName() {
            return campName;
        }

        public void setCampName(String campName) {
            this.campName = campName;
        }

        public int getCourseNum() {
            return courseNum;
        }

        public void setCourseNum(int courseNum) {
            this.courseNum = courseNum;
        }

        public String getVideoSquareUrl() {
            return videoSquareUrl;
        }

        public void setVideoSquareUrl(String videoSquareUrl) {
            this.videoSquareUrl = videoSquareUrl;
        }
    }
}
