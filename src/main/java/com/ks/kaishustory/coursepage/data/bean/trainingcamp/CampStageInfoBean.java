/*
 * Describes one stage of a camp: its ids and stage number, name and status, the class start and
 * end times, update frequency, add-on and course prices, course count, finish flag, creation and
 * update times, tag ids, product id, tips, group-chat details, a list of ScoreTemplate entries,
 * algorithm flags and a game jump key and image. The sample in the doc comment shows the shape of
 * the data it is filled from. Every field is private with a plain getter and setter that store and
 * return values unchanged, and the class implements Serializable, so each ScoreTemplate must be
 * serializable too.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;
import java.util.List;

public class CampStageInfoBean implements Serializable {

    /**
     *                 "id": 7,
     *                 "stage": 36,
     *                 "stageName": "第二阶段",
     *                 "classStartTime": 1581321600000,
     *                 "classEndTime": 1582444799000,
     *                 "updateFrequency": "3天一更",
     *                 "hasAids": 1,
     *                 "aidsPrice": 99,
     *                 "aidsChannel": 3,
     *                 "coursePrice": 99.9,
     *                 "courseNum": 8,
     *                 "isFinish": 1,
     *                 "createTime": 1581070798000,
     *                 "updateTime": 1584322203000
     *
     *             "jumpGameKey": "ninja_1",
     *             "jumpGameImg": "",
     */

    private int id;
    private int campId;
    private String stageName;
    /**
     * stage is a separate number from id: in the sample, id is 7 while stage is 36.
     */
    private int stage;
    /**
     * The times are long because values like the sample's 13-digit 1581321600000 exceed the int
     * maximum of 2147483647 and would overflow an int.
     */
    private long classStartTime;
    private long classEndTime;
    private String updateFrequency;
    /**
     * stageStatus does not appear in the sample, so it keeps the int default 0 unless something
     * sets it.
     */
    private int stageStatus;
    private int hasAids;
    /**
     * The prices are float, so the sample's 99.9 is stored as the nearest float, about
     * 99.90000153. Format or round the value before showing it or comparing it exactly. The
     * integer 99 becomes 99.0f.
     */
    private float aidsPrice;
    private int aidsChannel;
    private float coursePrice;
    private int courseNum;
    private int isFinish;
    /**
     * createTime and updateTime are long here, but String in CampEnglishItemData, so comparing
     * times across the two beans needs a conversion.
     */
    private long createTime;
    private long updateTime;
    /**
     * campTagIds is a single String, and this class does not split it into separate ids.
     */
    private String campTagIds;
    private int productId;
    /**
     * jumpGameImg matches the key shown in the sample, and jumpGameKey further down holds the
     * matching key.
     */
    private String jumpGameImg;
    private String tips;
    /**
     * The group-chat fields are plain values with no link enforced between them. groupWechatTitle,
     * groupWechatFeature and groupWechat can be set even when hasGroupWechat is 0.
     */
    private int hasGroupWechat;
    private String groupWechatTitle;
    private String groupWechatFeature;
    private String groupWechat;
    /**
     * Elements are ScoreTemplate objects. The list is null until set.
     */
    private List<ScoreTemplate> templateList;

    /**
     * These three fields repeat the ones on CampStageCourseInfoBean with the same types, so values
     * can be copied across directly.
     */
    private int hasArithmetic;
    private int arithmeticType;
    private String jumpGameKey;

    public String getJumpGameKey() {
        return jumpGameKey;
    }

    public void setJumpGameKey(String jumpGameKey) {
        this.jumpGameKey = jumpGameKey;
    }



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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCampId() {
        return campId;
    }

    public void setCampId(int campId) {
        this.campId = campId;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public long getClassStartTime() {
        return classStartTime;
    }

    public void setClassStartTime(long classStartTime) {
        this.classStartTime = classStartTime;
    }

    public long getClassEndTime() {
        return classEndTime;
    }

    public void setClassEndTime(long classEndTime) {
        this.classEndTime = classEndTime;
    }

    public String getUpdateFrequency() {
        return updateFrequency;
    }

    public void setUpdateFrequency(String updateFrequency) {
        this.updateFrequency = updateFrequency;
    }

    public int getStageStatus() {
        return stageStatus;
    }

    public void setStageStatus(int stageStatus) {
        this.stageStatus = stageStatus;
    }

    public int getHasAids() {
        return hasAids;
    }

    public void setHasAids(int hasAids) {
        this.hasAids = hasAids;
    }

    /**
     * Returns the float as stored, so 99.9 reads back as the nearest float value, not the exact
     * decimal.
     */
    public float getAidsPrice() {
        return aidsPrice;
    }

    public void setAidsPrice(float aidsPrice) {
        this.aidsPrice = aidsPrice;
    }

    public int getAidsChannel() {
        return aidsChannel;
    }

    public void setAidsChannel(int aidsChannel) {
        this.aidsChannel = aidsChannel;
    }

    public float getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(float coursePrice) {
        this.coursePrice = coursePrice;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getCampTagIds() {
        return campTagIds;
    }

    public void setCampTagIds(String campTagIds) {
        this.campTagIds = campTagIds;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getJumpGameImg() {
        return jumpGameImg;
    }

    public void setJumpGameImg(String jumpGameImg) {
        this.jumpGameImg = jumpGameImg;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getHasGroupWechat() {
        return hasGroupWechat;
    }

    public void setHasGroupWechat(int hasGroupWechat) {
        this.hasGroupWechat = hasGroupWechat;
    }

    public String getGroupWechatTitle() {
        return groupWechatTitle;
    }

    public void setGroupWechatTitle(String groupWechatTitle) {
        this.groupWechatTitle = groupWechatTitle;
    }

    public String getGroupWechatFeature() {
        return groupWechatFeature;
    }

    public void setGroupWechatFeature(String groupWechatFeature) {
        this.groupWechatFeature = groupWechatFeature;
    }

    public String getGroupWechat() {
        return groupWechat;
    }

    public void setGroupWechat(String groupWechat) {
        this.groupWechat = groupWechat;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this bean. It is null
     * until set.
     */
    public List<ScoreTemplate> getTemplateList() {
        return templateList;
    }

    /**
     * Keeps the caller's list reference; later changes to that list are seen through
     * getTemplateList.
     */
    public void setTemplateList(List<ScoreTemplate> templateList) {
        this.templateList = templateList;
    }
}
