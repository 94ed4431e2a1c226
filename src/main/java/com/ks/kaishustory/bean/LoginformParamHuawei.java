/*
 * Login form for one sign-in channel: birthday, sex, openid, nickname and avatar URL, kept private
 * behind get/set pairs, plus public mobile and smsCode fields. Sex and birthday stay strings here,
 * unlike MasterUser, which stores sex as an int.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class LoginformParamHuawei implements Serializable {
    private String birthday;
    private String sex;
    private String openid;
    private String nickname;
    private String headImgUrl;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }
    /**
     * mobile and smsCode are public fields with no accessors, so they are set directly, unlike the
     * getter-based profile fields above.
     */
    public String mobile;
    public String smsCode;
}
