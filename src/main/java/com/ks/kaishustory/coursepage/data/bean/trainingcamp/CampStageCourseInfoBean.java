/*
 * Holds one stage's course view state: algorithm flags, end, continue and start statuses, an
 * update frequency text, tips, a game jump key and image, a class progress value, a course id, and
 * the list of CampCourseItemData for the stage. Every field is private with a plain getter and
 * setter that store and return values unchanged. The class implements Serializable, so each course
 * item must also be serializable when the object is serialized.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.trainingcamp.CampCourseItemData;

import java.io.Serializable;
import java.util.List;

public class CampStageCourseInfoBean implements Serializable {

    /**
     * hasArithmetic and arithmeticType are also on CampStageInfoBean with the same int types, so
     * values can be copied between the two beans unchanged.
     */
    private int hasArithmetic;
    private int arithmeticType;
    /**
     * isEnd, isContinue and startStatus are plain ints that default to 0 until set; no meaning is
     * attached to them here.
     */
    private int isEnd;
    private int isContinue;
    private String updateFrequency;
    private int startStatus;
    private List<CampCourseItemData> campStageCourseVoList;
    private String tips;
    // 游戏跳转页key
    private String jumpGameKey;
    // 游戏跳转页图片
    private String jumpGampImg;



    private int classProcess;

    /**
     * A long, so ids above the int maximum of 2147483647 still fit, while classProcess next to it
     * stays an int.
     */
    private long courseId;

    public int getHasArithmetic() {
        return hasArithmetic;
    }

    public void setHasArithmetic(int hasArithmetic) {
        this.hasArithmetic = hasArithmetic;
    }

    public int getArithmeticType() {
        return arithmeticType;
    }

    public void setArithmeticType(int arithmeticType) {
        this.arithmeticType = arithmeticType;
    }

    public int getClassProcess() {
        return classProcess;
    }

    public void setClassProcess(int classProcess) {
        this.classProcess = classProcess;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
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

    public String getUpdateFrequency() {
        return updateFrequency;
    }

    public void setUpdateFrequency(String updateFrequency) {
        this.updateFrequency = updateFrequency;
    }

    public int getStartStatus() {
        return startStatus;
    }

    public void setStartStatus(int startStatus) {
        this.startStatus = startStatus;
    }

    /**
     * Returns the stored list itself, not a copy. It is null until set, and a list set as empty
     * stays empty.
     */
    public List<CampCourseItemData> getCampStageCourseVoList() {
        return campStageCourseVoList;
    }

    public void setCampStageCourseVoList(List<CampCourseItemData> campStageCourseVoList) {
        this.campStageCourseVoList = campStageCourseVoList;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getJumpGameKey() {
        return jumpGameKey;
    }

    public void setJumpGameKey(String jumpGameKey) {
        this.jumpGameKey = jumpGameKey;
    }

    public String getJumpGampImg() {
        return jumpGampImg;
    }

    public void setJumpGampImg(String jumpGampImg) {
        this.jumpGampImg = jumpGampImg;
    }
}
