/*
 * Plain data holder for the outcome of an account operation: operation and id type, identity and
 * token fields, then profile details.
 */
package com.tencent.ai.tvs.core.common;

public class ManageAcctResult {
    public String operType;
    public int idType;

    public String tvsID;
    public String unionID;
    public String openID;
    public String accessToken;
    public String refreshToken;
    public long expireTime;

    public String nickname;
    public int sex;
    public String phoneNumber;
    public String headImgUrl;
}
