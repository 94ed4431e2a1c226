/*
 * Holds a snapshot of account state that AccountInfoManager.getAccountInfo fills in field by
 * field. Every String field defaults to "", so an unfilled instance, such as the one
 * SafeAuthDelegate returns, gives empty strings rather than null. platform defaults to null and
 * expireTime to 0.
 */
package com.tencent.ai.tvs.core.account;

import com.tencent.ai.tvs.env.ELoginPlatform;

public class TVSAccountInfo {
	/**
	 * Null means no platform, matching AccountInfoManager when nothing is signed in.
	 */
	private ELoginPlatform platform = null;
	private String accessToken = "";
	private String refreshToken = "";
	private String openID = "";
	/**
	 * Filled from AccountInfoManager, which loads it from prefs only for QQOpen; otherwise it is
	 * 0.
	 */
	private long expireTime;
	private String tvsId = "";
	private String appId = "";
	private String qbGuid = "";
	private String unionID = "";
	private String scope = "";

	public ELoginPlatform getPlatform() {
		return platform;
	}

	public void setPlatform(ELoginPlatform platform) {
		this.platform = platform;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getOpenID() {
		return openID;
	}

	public void setOpenID(String openID) {
		this.openID = openID;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public String getTvsID() {
		return tvsId;
	}

	public void setTvsID(String tvsId) {
		this.tvsId = tvsId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getQbGuid() {
		return qbGuid;
	}

	public void setQbGuid(String qbGuid) {
		this.qbGuid = qbGuid;
	}

	public String getUnionID() {
		return unionID;
	}

	public void setUnionID(String unionID) {
		this.unionID = unionID;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

    /**
     * Prints every field, including the access and refresh tokens, verbatim.
     */
    @Override
    public String toString() {
        return "TVSAccountInfo{" +
                "platform=" + platform +
                ", accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", openID='" + openID + '\'' +
                ", expireTime=" + expireTime +
                ", tvsID='" + tvsId + '\'' +
                ", appId='" + appId + '\'' +
                ", qbGuid='" + qbGuid + '\'' +
                ", unionID='" + unionID + '\'' +
                ", scope='" + scope + '\'' +
                '}';
    }
}
