/*
 * A serializable record of one user course: its product, camp and camp-system ids, title, icon URL
 * and start time. It also holds progress: started and update-finished flags, the latest updated
 * course name, and learned and total course counts. It contains only private fields with matching
 * getters and setters and no logic. The getter and setter names keep the spelling "Staus" from the
 * field.
 */
package com.ks.kaishustory.coursepage.data.bean;

import java.io.Serializable;

public class UserCourseItem implements Serializable{

    private int productId;
    private String title;
    private int campId;
    private int campSystemId;
    private int campSystemType;

    private int campType;
    /**
     * Stored as a long with no unit conversion in this class.
     */
    private long classStartTime;
    /**
     * Stored as an int flag, not a boolean, so any value other than 1 and 0 passes through
     * unchecked.
     */
    private int classStarted; //1：已开课 0：未开课
    private String iconUrl;
    private String lastUpdateCourseName;

    /**
     * Like classStarted, this is an int flag whose values are given in the field's comment.
     */
    private int updateFinishStaus; //1：已更新完毕 0：未更新完毕
    /**
     * The two counts are stored separately and never compared here; nothing stops learnedCourseNum
     * from exceeding totalCourseNum.
     */
    private int learnedCourseNum;
    private int totalCourseNum;


    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCampId() {
        return campId;
    }

    public void setCampId(int campId) {
        this.campId = campId;
    }

    public int getCampSystemId() {
        return campSystemId;
    }

    public void setCampSystemId(int campSystemId) {
        this.campSystemId = campSystemId;
    }

    public int getCampSystemType() {
        return campSystemType;
    }

    public void setCampSystemType(int campSystemType) {
        this.campSystemType = campSystemType;
    }

    public int getCampType() {
        return campType;
    }

    public void setCampType(int campType) {
        this.campType = campType;
    }

    public long getClassStartTime() {
        return classStartTime;
    }

    public void setClassStartTime(long classStartTime) {
        this.classStartTime = classStartTime;
    }

    public int getClassStarted() {
        return classStarted;
    }

    public void setClassStarted(int classStarted) {
        this.classStarted = classStarted;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLastUpdateCourseName() {
        return lastUpdateCourseName;
    }

    public void setLastUpdateCourseName(String lastUpdateCourseName) {
        this.lastUpdateCourseName = lastUpdateCourseName;
    }

    public int getUpdateFinishStaus() {
        return updateFinishStaus;
    }

    public void setUpdateFinishStaus(int updateFinishStaus) {
        this.updateFinishStaus = updateFinishStaus;
    }

    public int getLearnedCourseNum() {
        return learnedCourseNum;
    }

    public void setLearnedCourseNum(int learnedCourseNum) {
        this.learnedCourseNum = learnedCourseNum;
    }

    public int getTotalCourseNum() {
        return totalCourseNum;
    }

    public void setTotalCourseNum(int totalCourseNum) {
        this.totalCourseNum = totalCourseNum;
    }

}
