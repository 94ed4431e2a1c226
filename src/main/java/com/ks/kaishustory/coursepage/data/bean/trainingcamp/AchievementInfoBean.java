/*
 * Holds one achievement row as flat fields: a user id and display data, a time already formatted
 * as text, a star count, an explanation text and a course name. Nothing is derived or checked;
 * every value is stored as received.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

/**
 * One achievement of a camp member: who, when, for which course and how many stars.
 */
public class AchievementInfoBean implements java.io.Serializable {
    /**
     * A long, so ids beyond the int range are kept; 0 when absent.
     */
    private long userId;
    private String nickname;
    private String headImg;
    /**
     * A preformatted string, not a timestamp, so it cannot be compared or sorted as a time without
     * parsing.
     */
    private String createTimeStr;
    /**
     * Int count; 0 both for no stars and for a missing key.
     */
    private int star;
    private String typeExplain;
    private String courseName;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getTypeExplain() {
        return typeExplain;
    }

    public void setTypeExplain(String typeExplain) {
        this.typeExplain = typeExplain;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
