/*
 * Holds one training-camp small-class course list response: a course-level summary plus one page
 * of per-lesson rows. The outer bean only carries the two nested objects. CoursePageInfoBean
 * carries the paging counters and the row list. Each CourseInfoBean row is a MultiItemEntity, so
 * the list can be given straight to a multi-type RecyclerView adapter. Apart from getItemType,
 * every method only stores or returns a field as given.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

public class TrainingCampSmallClassCourseListBean extends PublicUseBean<TrainingCampSmallClassCourseListBean> {

    /**
     * Null until set, so callers reading getCourseBaseInfo().getCourseId() must check for null
     * first.
     */
    private CourseBaseInfoBean courseBaseInfo;
    /**
     * Also null until set; getCoursePageInfo().getList() chains two possible nulls, the page
     * object and its list.
     */
    private CoursePageInfoBean coursePageInfo;

    public CourseBaseInfoBean getCourseBaseInfo() {
        return courseBaseInfo;
    }

    public void setCourseBaseInfo(CourseBaseInfoBean courseBaseInfo) {
        this.courseBaseInfo = courseBaseInfo;
    }

    public CoursePageInfoBean getCoursePageInfo() {
        return coursePageInfo;
    }

    public void setCoursePageInfo(CoursePageInfoBean coursePageInfo) {
        this.coursePageInfo = coursePageInfo;
    }

    /**
     * 课程基本信息
     */
    public static class CourseBaseInfoBean {

        /**
         * The int flags below are kept as raw numbers with no named constants or checks here, so
         * an unset flag reads 0 and any value the source supplies is returned unchanged.
         */
        private String updateFrequency;
        private int isEnd;
        private int isContinue;
        private int classProcess;
        /**
         * Held as int here while CourseInfoBean.courseId is long; comparing the two widens this
         * value, and this field cannot hold an id above 2147483647.
         */
        private int courseId;
        private int startStatus;

        public String getUpdateFrequency() {
            return updateFrequency;
        }

        public void setUpdateFrequency(String updateFrequency) {
            this.updateFrequency = updateFrequency;
        }

        public int getIsEnd() {
            return isEnd;
        }

        public void setIsEnd(int isEnd) {
            this.isEnd = isEnd;
        }

        public int getIsContinue() {
            return isContinue;
        }

        public void setIsContinue(int isContinue) {
            this.isContinue = isContinue;
        }

        public int getClassProcess() {
            return classProcess;
        }

        public void setClassProcess(int classProcess) {
            this.classProcess = classProcess;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public int getStartStatus() {
            return startStatus;
        }

        public void setStartStatus(int startStatus) {
            this.startStatus = startStatus;
        }
    }

    /**
     * 课程单节列表信息
     */

    public static class CoursePageInfoBean {

        /**
         * The four paging values are independent fields, and nothing here derives more from
         * pageNum, pageSize or totalCount. A page with pageNum 2, pageSize 10 and totalCount 15
         * still reports whatever more was set to.
         */
        private int pageNum;
        private int pageSize;
        private int totalCount;
        private boolean more;
        /**
         * Stays null if never set, which is distinct from an empty list; callers iterating rows
         * must handle both.
         */
        private List<CourseInfoBean> list;

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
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

        /**
         * The boolean getter follows the isX convention for field more, so bean tools see a
         * property named more.
         */
        public boolean isMore() {
            return more;
        }

        public void setMore(boolean more) {
            this.more = more;
        }

        public List<CourseInfoBean> getList() {
            return list;
        }

        public void setList(List<CourseInfoBean> list) {
            this.list = list;
        }

        /**
         * One lesson row. It carries its own courseId and startStatus, separate from the
         * same-named fields in CourseBaseInfoBean, and nothing here keeps the two in step.
         */
        public static class CourseInfoBean implements MultiItemEntity {

            private long courseId;
            private long storyId;
            private String storyName;
            private String iconUrl;
            private long startTime;
            /**
             * isInClass, hasTask, isSubmitTask and startStatus are raw int flags with no
             * conversion here; unset ones read 0.
             */
            private int isInClass;
            /**
             * process is text here, while CourseBaseInfoBean.classProcess is an int, so the two
             * cannot be compared without parsing.
             */
            private String process;
            private int hasTask;
            private int isSubmitTask;
            private int startStatus;
            // 音频类型
            private int voiceType;
            private String courseUrl;
            private long moduleId;
            private int courseSort;
            private long duration;
            private String subHead;
            private String feeType;

            public long getCourseId() {
                return courseId;
            }

            public void setCourseId(long courseId) {
                this.courseId = courseId;
            }

            public long getStoryId() {
                return storyId;
            }

            public void setStoryId(long storyId) {
                this.storyId = storyId;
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

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public int getIsInClass() {
                return isInClass;
            }

            public void setIsInClass(int isInClass) {
                this.isInClass = isInClass;
            }

            public String getProcess() {
                return process;
            }

            public void setProcess(String process) {
                this.process = process;
            }

            public int getHasTask() {
                return hasTask;
            }

            public void setHasTask(int hasTask) {
                this.hasTask = hasTask;
            }

            public int getIsSubmitTask() {
                return isSubmitTask;
            }

            public void setIsSubmitTask(int isSubmitTask) {
                this.isSubmitTask = isSubmitTask;
            }

            public int getStartStatus() {
                return startStatus;
            }

            public void setStartStatus(int startStatus) {
                this.startStatus = startStatus;
            }

            public int getVoiceType() {
                return voiceType;
            }

            public void setVoiceType(int voiceType) {
                this.voiceType = voiceType;
            }

            public long getModuleId() {
                return moduleId;
            }

            public void setModuleId(long moduleId) {
                this.moduleId = moduleId;
            }

            public int getCourseSort() {
                return courseSort;
            }

            public void setCourseSort(int courseSort) {
                this.courseSort = courseSort;
            }

            public String getCourseUrl() {
                return courseUrl;
            }

            public void setCourseUrl(String courseUrl) {
                this.courseUrl = courseUrl;
            }

            public long getDuration() {
                return duration;
            }

            public void setDuration(long duration) {
                this.duration = duration;
            }

            public String getSubHead() {
                return subHead;
            }

            public void setSubHead(String subHead) {
                this.subHead = subHead;
            }

            public String getFeeType() {
                return feeType;
            }

            public void setFeeType(String feeType) {
                this.feeType = feeType;
            }

            /**
             * Returns the constant 1 for every row, whatever its fields hold. A
             * BaseMultiItemQuickAdapter therefore uses the layout registered for type 1 for all
             * rows, and rows only get different layouts if this returns different values.
             */
            @Override
            public int getItemType() {
                return 1;
            }
        }
    }
}
