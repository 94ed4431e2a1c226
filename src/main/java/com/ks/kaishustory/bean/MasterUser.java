/*
 * Logged-in user record with ids, profile, VIP info, tokens and flags, mostly private behind
 * get/set pairs and bound from JSON with fastjson. Two properties accept two input types: sex is
 * stored as an int and mykbcount as a string, and each has an extra setter that takes the other
 * type. Those extra setters are marked @JSONField(deserialize = false). As a result, fastjson
 * binds JSON only through the setter that matches the field's type, while code can still call
 * either one.
 */
package com.ks.kaishustory.bean;

import com.ks.kaishustory.bean.member.UserVip;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MasterUser implements Serializable {
    private String userid;
    private String nickname;
    private String giftImgUrl;
    private String headimgurl;
    /**
     * Public, unlike most fields here, so it is read and written directly.
     */
    public UserVip userVip;
    private String birthday;
    private int sex;
    private long giftId;
    private String regDateTime;
    private String nickname2;
    private String headimgurl2;
    private int readcardorder;
    private boolean showOriginalMobileLoginFlag;
    public String mobile;
    private String token;
    private String refreshToken;
    private boolean isfirst;
    private boolean huaweiAccount;
    private String mykbcount;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGiftImgUrl() {
        return giftImgUrl;
    }

    public void setGiftImgUrl(String giftImgUrl) {
        this.giftImgUrl = giftImgUrl;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * With deserialize = false, fastjson ignores this overload and binds sex only through
     * setSex(int).
     */
    @JSONField(deserialize = false)
    public void setSex(String sex) {
        // Null or empty input gives 0 and "2" gives 2, but text such as "abc" throws
        // NumberFormatException from Integer.parseInt.
        this.sex = TextUtils.isEmpty(sex) ? 0 : Integer.parseInt(sex);
    }

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public String getRegDateTime() {
        return regDateTime;
    }

    public void setRegDateTime(String regDateTime) {
        this.regDateTime = regDateTime;
    }

    public String getNickname2() {
        return nickname2;
    }

    public void setNickname2(String nickname2) {
        this.nickname2 = nickname2;
    }

    public String getHeadimgurl2() {
        return headimgurl2;
    }

    public void setHeadimgurl2(String headimgurl2) {
        this.headimgurl2 = headimgurl2;
    }

    public int getReadcardorder() {
        return readcardorder;
    }

    public void setReadcardorder(int readcardorder) {
        this.readcardorder = readcardorder;
    }

    public boolean isShowOriginalMobileLoginFlag() {
        return showOriginalMobileLoginFlag;
    }

    public void setShowOriginalMobileLoginFlag(boolean showOriginalMobileLoginFlag) {
        this.showOriginalMobileLoginFlag = showOriginalMobileLoginFlag;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * True when birthday is null or empty, as tested by TextUtils.isEmpty.
     */
    public boolean isEmptyBirthday() {
        return TextUtils.isEmpty(birthday);
    }

    public boolean isHuaweiAccount() {
        return huaweiAccount;
    }

    public void setHuaweiAccount(boolean huaweiAccount) {
        this.huaweiAccount = huaweiAccount;
    }

    public boolean isfirst() {
        return isfirst;
    }

    public void setIsfirst(boolean isfirst) {
        this.isfirst = isfirst;
    }
    /**
     * fastjson names serialized properties after getters, so this one is written as
     * mykbcountString, not mykbcount.
     */
    public String getMykbcountString() {
        return mykbcount;
    }

    public void setMykbcount(String mykbcount) {
        this.mykbcount = mykbcount;
    }

    @JSONField(deserialize = false)
    public void setMykbcount(int mykbcount) {
        // For example, 12 is stored as "12", and reads go through getMykbcountString.
        this.mykbcount = String.valueOf(mykbcount);
    }
}
