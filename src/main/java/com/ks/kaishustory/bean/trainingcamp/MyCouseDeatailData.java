/*
 * Groups four nested parts of one camp stage, each a separate Serializable type reached through a
 * getter on the outer object: sign-in state, a discussion summary with a single CommentBean,
 * ceremony and certificate state, and the stage's lesson list. Several parts repeat campId and
 * stageId on their own, and nothing here keeps those copies in step. Codes such as signStatus,
 * startStatus or isEnd stay raw ints, and times stay Strings; no method here parses or checks
 * them. Each part is null until set, so a caller must test it before reading inside it.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.util.List;

/**
 * A camp stage of the user: sign-in, discussion, ceremony and lesson list.
 */
public class MyCouseDeatailData extends PublicUseBean<MyCouseDeatailData> {
    /**
     * Any of the four parts may be null when not set; each getter returns the stored reference as
     * it is.
     */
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

    /**
     * Sign-in state of the stage: ids, a status code with its description, open and close times, a
     * date, a guide type, a count and a delay flag, all plain values.
     */
    public static class SignInfoBean implements java.io.Serializable {
        /**
         * campTitle is public and has no accessor, unlike the private fields below, so it is read
         * and written directly.
         */
        public String campTitle;
        private int campId;
        private int stageId;
        /**
         * productId is a long here but a String in DiscussionInfoBean, so comparing the two needs
         * a conversion.
         */
        private long productId;
        /**
         * signStatus is a raw int code, and nothing in this class maps it to a meaning.
         */
        private int signStatus;
        private String signDesc;
        /**
         * signOpenTime and signCloseTime are Strings, so this class checks no ordering between
         * them and applies no time zone.
         */
        private String signOpenTime;
        private String signCloseTime;
        private String date;
        private int guideType;
        /**
         * totalCount defaults to 0 when not set, and no bound is applied to it.
         */
        private int totalCount;
        /**
         * delayToPostData defaults to false, so it holds only after it is set.
         */
        private boolean delayToPostData;

        public int getCampId() {
            return campId;
        }

        public void setCampId(int campId) {
            this.campId = campId;
        }

        public int getStageId() {
            return stageId;
        }

        public void setStageId(int stageId) {
            this.stageId = stageId;
        }

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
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

        public String getSignOpenTime() {
            return signOpenTime;
        }

        public void setSignOpenTime(String signOpenTime) {
            this.signOpenTime = signOpenTime;
        }

        public String getSignCloseTime() {
            return signCloseTime;
        }

        public void setSignCloseTime(String signCloseTime) {
            this.signCloseTime = signCloseTime;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getGuideType() {
            return guideType;
        }

        public void setGuideType(int guideType) {
            this.guideType = guideType;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public boolean isDelayToPostData() {
            return delayToPostData;
        }

        public void setDelayToPostData(boolean delayToPostData) {
            this.delayToPostData = delayToPostData;
        }
    }

    /**
     * Discussion summary of the stage: ids, a notice text, a total count and one CommentBean,
     * which is null when not set.
     */
    public static class DiscussionInfoBean implements java.io.Serializable {
        private int campId;
        private int stageId;
        /**
         * productId is a String here, unlike the long in SignInfoBean.
         */
        private String productId;
        private String notice;
        private int totalCount;
        private CommentBean comment;

        public int getCampId() {
            return campId;
        }

        public void setCampId(int campId) {
            this.campId = campId;
        }

        public int getStageId() {
            return stageId;
        }

        public void setStageId(int stageId) {
            this.stageId = stageId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public CommentBean getComment() {
            return comment;
        }

        public void setComment(CommentBean comment) {
            this.comment = comment;
        }

        /**
         * One comment with a title, content, head image, nickname and reply count, all kept as
         * Strings.
         */
        public static class CommentBean implements java.io.Serializable {
            private String title;
            private String content;
            private String headImg;
            private String nickname;
            /**
             * replyCount is a String, so any arithmetic on it must parse it first, and a
             * non-numeric value would fail at that parse rather than here.
             */
            private String replyCount;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getReplyCount() {
                return replyCount;
            }

            public void setReplyCount(String replyCount) {
                this.replyCount = replyCount;
            }
        }
    }


    /**
     * Ceremony and certificate state of the stage: start status and time, a groupWechat String,
     * enrolment notice status and content, graduation certificate status and content, and a code
     * image URL.
     */
    public static class StageCremonyInfoBean implements java.io.Serializable {
        private int campId;
        private int stageId;
        /**
         * startStatus, enrolmentNoticeStatus and graduationCertiStatus are raw ints next to
         * related String fields; nothing here ties a status value to whether its String is set.
         */
        private int startStatus;
        private String startTime;
        private String groupWechat;
        private int enrolmentNoticeStatus;
        private String enrolmentNotice;
        private int graduationCertiStatus;
        private String graduationCertificate;
        private String smallProgramCodeUrl;

        public int getCampId() {
            return campId;
        }

        public void setCampId(int campId) {
            this.campId = campId;
        }

        public int getStageId() {
            return stageId;
        }

        public void setStageId(int stageId) {
            this.stageId = stageId;
        }

        public int getStartStatus() {
            return startStatus;
        }

        public void setStartStatus(int startStatus) {
            this.startStatus = startStatus;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getGroupWechat() {
            return groupWechat;
        }

        public void setGroupWechat(String groupWechat) {
            this.groupWechat = groupWechat;
        }

        public int getEnrolmentNoticeStatus() {
            return enrolmentNoticeStatus;
        }

        public void setEnrolmentNoticeStatus(int enrolmentNoticeStatus) {
            this.enrolmentNoticeStatus = enrolmentNoticeStatus;
        }

        public String getEnrolmentNotice() {
            return enrolmentNotice;
        }

        public void setEnrolmentNotice(String enrolmentNotice) {
            this.enrolmentNotice = enrolmentNotice;
        }

        public int getGraduationCertiStatus() {
            return graduationCertiStatus;
        }

        public void setGraduationCertiStatus(int graduationCertiStatus) {
            this.graduationCertiStatus = graduationCertiStatus;
        }

        public String getGraduationCertificate() {
            return graduationCertificate;
        }

        public void setGraduationCertificate(String graduationCertificate) {
            this.graduationCertificate = graduationCertificate;
        }

        public String getSmallProgramCodeUrl() {
            return smallProgramCodeUrl;
        }

        public void setSmallProgramCodeUrl(String smallProgramCodeUrl) {
            this.smallProgramCodeUrl = smallProgramCodeUrl;
        }
    }

    /**
     * Lesson list of the stage, with an update frequency text and an isEnd int; the list keeps its
     * CampCourseItemData items in the order they were set.
     */
    public static class CampStageCourseInfoBean implements java.io.Serializable {
        private String updateFrequency;
        /**
         * isEnd is a raw int with default 0, and no helper turns it into a boolean.
         */
        private int isEnd;
        /**
         * This is a typed List, while DownloadCourseListData.CampStageCourseInfo keeps a field of
         * the same name as a String.
         */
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
