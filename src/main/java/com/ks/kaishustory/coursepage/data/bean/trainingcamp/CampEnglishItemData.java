/*
 * Describes one module of camp courses: its stage and module ids, display texts and image, the
 * counts of updated and pending courses, a status, a latest flag, two timestamps kept as strings,
 * and the ArrayList of CampCourseItemData it contains. All state lives in private fields, each
 * reached through one getter and one setter that store and return values unchanged. The class
 * implements Serializable, so every item in courseVoList must be serializable when the object is
 * serialized.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.trainingcamp.CampCourseItemData;

import java.io.Serializable;
import java.util.ArrayList;

public class CampEnglishItemData implements Serializable {

    public static final int    IS_UPDATE = 1;

    /**
     * The only stage reference here is an int. Unlike CampStageInfoBean, this class has no campId.
     */
    private int stageId;
    /**
     * 模块名称
     */
    private String moduleName;
    /**
     * 模块上方图片url
     */
    private String bgImg;
    /**
     * 是否显示未更新钩子字样
     */
    private int isShow;
    /**
     * 待更新课程
     */
    private int preCourseCount;
    /**
     * 模块组件ID
     */
    private String sort;
    /**
     * 状态
     */
    private int status;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 更新时间
     */
    private String updateTime;
    /**
     * 已更新课程数量
     */
    private int updatedCourseCount;
    /**
     * 模块课程集合
     */
    private ArrayList<CampCourseItemData> courseVoList;
    /**
     * 模块ID
     */
    private int moduleId;
    /**
     * 是否最新模块 0-不是最新模块 1-是最新模块
     */
    private int latest;
    /**
     * 副标题
     */
    private String subhead;

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    /**
     * preCourseCount and updatedCourseCount are set separately, and nothing here ties them, or
     * their sum, to the size of courseVoList.
     */
    public int getPreCourseCount() {
        return preCourseCount;
    }

    public void setPreCourseCount(int preCourseCount) {
        this.preCourseCount = preCourseCount;
    }

    /**
     * sort is a String, so compare it with equals rather than ==, and parse it first if a number
     * is needed.
     */
    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * These times are strings, unlike the long times in CampStageInfoBean, so any comparison or
     * arithmetic on them needs parsing first.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getUpdatedCourseCount() {
        return updatedCourseCount;
    }

    public void setUpdatedCourseCount(int updatedCourseCount) {
        this.updatedCourseCount = updatedCourseCount;
    }

    /**
     * Returns the stored ArrayList itself, not a copy, and null until set.
     */
    public ArrayList<CampCourseItemData> getCourseVoList() {
        return courseVoList;
    }

    /**
     * The parameter type is ArrayList, so a caller holding a plain List must wrap it first, for
     * example new ArrayList<>(list).
     */
    public void setCourseVoList(ArrayList<CampCourseItemData> courseVoList) {
        this.courseVoList = courseVoList;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * Returns the raw int rather than a boolean. Callers test it against 1, as the field's doc
     * describes.
     */
    public int getLatest() {
        return latest;
    }

    public void setLatest(int latest) {
        this.latest = latest;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }
}
