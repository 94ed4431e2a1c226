package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.util.List;

/**
 * A lesson of a small class: the lesson, its labels and the video course it belongs to.
 */
public class TrainingCampSmallClassCourseDetailBean extends PublicUseBean<TrainingCampSmallClassCourseDetailBean> {
    private CourseDetailBean courseDetail;
    private List<String> labelNames;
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

    public static class CourseDetailBean implements java.io.Serializable {
        private String storyName;

        public String getStoryName() {
            return storyName;
        }

        public void setStoryName(String storyName) {
            this.storyName = storyName;
        }
    }

    public static class VideoCourseInfoBean implements java.io.Serializable {
        private long campId;

        public long getCampId() {
            return campId;
        }

        public void setCampId(long campId) {
            this.campId = campId;
        }
    }
}
