/*
 * Flattens several kinds of entries into one set of fields: texts, an icon, a preformatted time, a
 * numeric isNew flag, a jump code, a report rule id and download data. Any field absent from the
 * JSON stays null or 0, so code that reads one kind of entry must expect the others' fields to be
 * empty; MaterialListBean holds its items as this type.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

/**
 * An item of the dean's office: a notice, a report or a material to download.
 */
public class OfficeItemBean implements java.io.Serializable {
    private int id;
    private String title;
    private String subtitle;
    private String name;
    private String iconImg;
    private String createTimeStr;
    /**
     * An int flag, not a boolean; 0 when absent.
     */
    private int isNew;
    private int jumpType;
    private String reportRuleId;
    /**
     * Sits next to password, but nothing here requires one when the other is set.
     */
    private String downloadUrl;
    /**
     * A plain String stored and returned as received, and written out with the rest of the bean by
     * Java serialization.
     */
    private String password;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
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

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
