/*
 * Holds one page of notices as a list of the nested NoticeItemBean with a page number and more
 * flag, parsed as a PublicUseBean subclass through FastJsonResponseBodyConverter. NoticeItemBean
 * shares title, subtitle, time, isNew, id, jumpType and reportRuleId with OfficeItemBean but has
 * coverImg in place of iconImg and no name, download link or password, so the two types cannot be
 * swapped.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.util.List;

/**
 * A page of notices of a camp stage.
 */
public class NoticeListBean extends PublicUseBean<NoticeListBean> {
    private List<NoticeItemBean> list;
    private int pageNo;
    private boolean more;

    public List<NoticeItemBean> getList() {
        return list;
    }

    public void setList(List<NoticeItemBean> list) {
        this.list = list;
    }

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

    /**
     * Static nested, so it can be created and serialized without a NoticeListBean instance.
     */
    public static class NoticeItemBean implements java.io.Serializable {
        private String title;
        private String subtitle;
        private String coverImg;
        private String createTimeStr;
        /**
         * An int rather than a boolean, so any nonzero value is stored as is; 0 when absent.
         */
        private int isNew;
        private int id;
        /**
         * Numeric code stored as received; this class does not tie it to id or reportRuleId.
         */
        private int jumpType;
        /**
         * A String, unlike the int id, so leading zeros or non-digit text are kept.
         */
        private String reportRuleId;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getReportRuleId() {
            return reportRuleId;
        }

        public void setReportRuleId(String reportRuleId) {
            this.reportRuleId = reportRuleId;
        }
    }
}
