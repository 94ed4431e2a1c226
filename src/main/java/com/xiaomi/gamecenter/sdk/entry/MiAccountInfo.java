/*
 * The constructor takes the uid, nickname and head image, and the three getters return them as
 * given. No setter changes them later, so an instance keeps what the login gave.
 */
package com.xiaomi.gamecenter.sdk.entry;

/** The Xiaomi account that a login gives. */
public class MiAccountInfo {
    private String uid;
    private String nickName;
    private String headImg;

    public MiAccountInfo(String uid, String nickName, String headImg) {
        this.uid = uid;
        this.nickName = nickName;
        this.headImg = headImg;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }
}
