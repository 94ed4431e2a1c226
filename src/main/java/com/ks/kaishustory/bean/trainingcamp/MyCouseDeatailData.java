package com.ks.kaishustory.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.util.List;

/**
 * A camp stage of the user: sign-in, discussion, ceremony and lesson list.
 */
public class MyCouseDeatailData extends PublicUseBean<MyCouseDeatailData> {
    private SignInfoBean signInfo;
    private DiscussionInfoBean discussionInfo;
    private StageCremonyInfoBean stageCremonyInfo;
    private CampStageCourseInfoBean campStageCourseInfo;

    public SignInfoBean getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(SignInfoBean signInfo) {
        this.signInfo = signInfo;
    }

    public DiscussionInfoBean getDiscussionInfo() {
        return discussionInfo;
    }

    public void setDiscussionInfo(DiscussionInfoBean discussionInfo) {
        this.discussionInfo = discussionInfo;
    }

    public StageCremonyInfoBean getStageCremonyInfo() {
        return stageCremonyInfo;
    }

    public void setStageCremonyInfo(StageCremonyInfoBean stageCremonyInfo) {
        this.stageCremonyInfo = stageCremonyInfo;
    }

    public CampStageCourseInfoBean getCampStageCourseInfo() {
        return campStageCourseInfo;
    }

    public void setCampStageCourseInfo(CampStageCourseInfoBean campStageCourseInfo) {
        this.campStageCourseInfo = campStageCourseInfo;
    }

    public static class SignInfoBean implements java.io.Serializable {
        public String campTitle;
        private long campId;
        private long stageId;
        private int signStatus;
        private String signDesc;

        public long getCampId() {
            return campId;
        }

        public void setCampId(long campId) {
            this.campId = campId;
        }

        public long getStageId() {
            return stageId;
        }

        public void setStageId(long stageId) {
            this.stageId = stageId;
        }

        public int getSignStatus() {
            return signStatus;
        }

        public void setSignStatus(int signStatus) {
            this.signStatus = signStatus;
        }

        public String getSignDesc() {
            return signDesc;
        }

        public void setSignDesc(String signDesc) {
            this.signDesc = signDesc;
        }
    }

    public static class DiscussionInfoBean implements java.io.Serializable {
        private long campId;
        private long stageId;

        public long getCampId() {
            return campId;
        }

        public void setCampId(long campId) {
            this.campId = campId;
        }

        public long getStageId() {
            return stageId;
        }

        public void setStageId(long stageId) {
            this.stageId = stageId;
        }
    }

    public static class StageCremonyInfoBean implements java.io.Serializable {
        private long campId;
        private long stageId;

        public long getCampId() {
            return campId;
        }

        public void setCampId(long campId) {
            this.campId = campId;
        }

        public long getStageId() {
            return stageId;
        }

        public void setStageId(long stageId) {
            this.stageId = stageId;
        }
    }

    public static class CampStageCourseInfoBean implements java.io.Serializable {
        private String updateFrequency;
        private int isEnd;
        private List<CampCourseItemData> campStageCourseVoList;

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

        public List<CampCourseItemData> getCampStageCourseVoList() {
            return campStageCourseVoList;
        }

        public void setCampStageCourseVoList(List<CampCourseItemData> campStageCourseVoList) {
            this.campStageCourseVoList = campStageCourseVoList;
        }
    }
}
