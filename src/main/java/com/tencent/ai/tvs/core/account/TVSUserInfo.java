/*
 * Carries a user's profile to callers of getUserInfo. idType holds one of the three ID_TYPE
 * constants, and -1 in idType or sex marks a value that was never set.
 */
package com.tencent.ai.tvs.core.account;

public class TVSUserInfo {
	public static final int ID_TYPE_WX = 0;
	public static final int ID_TYPE_QQ_OPEN = 1;
	public static final int ID_TYPE_THIRD_PARTY = 2;

	private int idType = -1;
	private String nickName = "";
	private String headImgUrl = "";
	private int sex = -1;
	private String phoneNumber = "";

	public int getIdType() {
		return idType;
	}

	public void setIdType(int idType) {
		this.idType = idType;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
