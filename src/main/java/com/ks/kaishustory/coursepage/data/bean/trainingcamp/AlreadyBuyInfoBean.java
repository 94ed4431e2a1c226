/*
 * Carries a user's course state: product and stage ids, a user type, an open-class flag,
 * group-chat text and code, three red-dot ints and a list of achievement entries. Every field is
 * private behind one plain getter and setter with no checks, so any int is accepted as is. The
 * class implements Serializable, so for Java serialization to succeed each AchievementInfoBean in
 * the list must also be serializable.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;
import java.util.List;

public class AlreadyBuyInfoBean implements Serializable {


    /**
     * "isOpenClass": 标记是否开课，1开课，0未开课
     * "achievementInfo": 阶段成就信息
     *
     * "productId": 当前课程的 productId
     * "userType": 用户身份 1- 一阶露营成员  2-二阶露营成员 3-荟馆vip 4-新用户
     */
    private int productId;
    /**
     * The int fields default to 0 until set. Callers therefore cannot tell an absent value from a
     * real 0.
     */
    private int userType;
    private int stageId;
    /**
     * hasGroupWechat is an int rather than a boolean, so it is read by comparing numbers.
     * groupWechat and groupWechatCode are strings that stay null until set.
     */
    private int hasGroupWechat;
    private String groupWechat;
    private String groupWechatCode;
    private int officeRedDot;
    /**
     * The three red-dot values, officeRedDot, courseRedDot and gasStationRedDot, are kept
     * independently; nothing here combines them into one total.
     */
    private int courseRedDot;
    private int gasStationRedDot;
    private int isOpenClass;
    private List<AchievementInfoBean> achievementInfo;


    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getHasGroupWechat() {
        return hasGroupWechat;
    }

    public void setHasGroupWechat(int hasGroupWechat) {
        this.hasGroupWechat = hasGroupWechat;
    }

    public String getGroupWechat() {
        return groupWechat;
    }

    public void setGroupWechat(String groupWechat) {
        this.groupWechat = groupWechat;
    }

    public String getGroupWechatCode() {
        return groupWechatCode;
    }

    public void setGroupWechatCode(String groupWechatCode) {
        this.groupWechatCode = groupWechatCode;
    }

    public int getOfficeRedDot() {
        return officeRedDot;
    }

    public void setOfficeRedDot(int officeRedDot) {
        this.officeRedDot = officeRedDot;
    }

    public int getCourseRedDot() {
        return courseRedDot;
    }

    public void setCourseRedDot(int courseRedDot) {
        this.courseRedDot = courseRedDot;
    }

    public int getGasStationRedDot() {
        return gasStationRedDot;
    }

    public void setGasStationRedDot(int gasStationRedDot) {
        this.gasStationRedDot = gasStationRedDot;
    }

    public int getIsOpenClass() {
        return isOpenClass;
    }

    public void setIsOpenClass(int isOpenClass) {
        this.isOpenClass = isOpenClass;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * bean. It is null until set.
     */
    public List<AchievementInfoBean> getAchievementInfo() {
        return achievementInfo;
    }

    /**
     * Keeps the caller's list reference as given; later changes the caller makes to that list are
     * seen here.
     */
    public void setAchievementInfo(List<AchievementInfoBean> achievementInfo) {
        this.achievementInfo = achievementInfo;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
