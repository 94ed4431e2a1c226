/*
 * Login form for another sign-in channel, wider than the Huawei and Xiaomi forms. Besides openid,
 * nickname, sex, birthday and avatar, it carries province, city, country, language, unionId,
 * channelid and appid. All of these are private with get/set pairs, while mobile and smsCode at
 * the end are public fields set directly. Every value, sex included, is a string.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class LoginformParamWeixin implements Serializable {
    private String openid;
    private String nickname;
    private String sex;
    private String province;
    private String city;
    private String country;
    private String headImgUrl;
    /**
     * Kept separate from openid; both are plain strings passed through without checks.
     */
    private String unionId;
    private String language;
    private String channelid;
    private String birthday;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    /**
     * Declared after the other accessors, but it is private with its own get/set pair like the
     * earlier fields.
     */
    private String appid;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
    /**
     * The same public mobile and smsCode pair as the other login forms, set directly without
     * accessors.
     */
    public String mobile;
    public String smsCode;
}
