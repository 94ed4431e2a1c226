/*
 * Serializable holder for one course row: ids, start time, status codes, media details and
 * homework fields. Each field is private behind a getter and setter pair that does no checking or
 * conversion. Some fields are declared after the accessors that use them, which Java allows
 * because declaration order does not limit access from methods.
 */
package com.ks.kaishustory.bean.trainingcamp;

import java.io.Serializable;

public class CampCourseItemData implements Serializable{
    /**
     * courseId is a long while stageId and campId are int, so a caller holding a long stage id has
     * to narrow it before calling setStageId.
     */
    private long courseId;
    private int stageId;
    /**
     * startTime is stored as a raw long, and no unit conversion happens here.
     */
    private long startTime;
    private int isInClass;
    /**
     * process is kept as a String, so any numeric use needs the caller to parse it and to handle
     * null.
     */
    private String process;
    private int isSubmitTask;
    private int punchStatus;

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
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

    public int getHasTask() {
        return hasTask;
    }

    public void setHasTask(int hasTask) {
        this.hasTask = hasTask;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getStoryName() {
        return storyName;
    }

    public void setStoryName(String storyName) {
        this.storyName = storyName;
    }

    public int getCampId() {
        return campId;
    }

    public void setCampId(int campId) {
        this.campId = campId;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * The remaining fields are declared below their accessors; unset int fields read as 0 and
     * unset String fields as null.
     */
    private int startStatus;
    private int hasTask;
    private String iconUrl;
    private String storyName;
    private int campId;
    private int voiceType;
    private int courseSort;
    private String courseUrl;
    private int duration;
    private String homeworkEntrance;
    private int homeworkCompletionStatus;
    public String getHomeworkEntrance() {
        return homeworkEntrance;
    }

    public void setHomeworkEntrance(String homeworkEntrance) {
        this.homeworkEntrance = homeworkEntrance;
    }

    public int getHomeworkCompletionStatus() {
        return homeworkCompletionStatus;
    }

    public void setHomeworkCompletionStatus(int homeworkCompletionStatus) {
        this.homeworkCompletionStatus = homeworkCompletionStatus;
    }

    /**
     * The boolean getter keeps the is prefix while the setter is named setGroupFisrt, following
     * the bean convention for boolean properties.
     */
    public boolean isGroupFisrt() {
        return isGroupFisrt;
    }

    public void setGroupFisrt(boolean groupFisrt) {
        isGroupFisrt = groupFisrt;
    }

    public boolean isGroupLast() {
        return isGroupLast;
    }

    public void setGroupLast(boolean groupLast) {
        isGroupLast = groupLast;
    }

    /**
     * Both flags default to false, so a row counts as neither first nor last of its group until a
     * setter marks it.
     */
    private boolean isGroupFisrt;
    private boolean isGroupLast;

    public int getPunchStatus() {
        return punchStatus;
    }

    public void setPunchStatus(int punchStatus) {
        this.punchStatus = punchStatus;
    }
}
