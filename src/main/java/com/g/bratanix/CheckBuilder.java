/*
 * A plain holder of string fields for one risk check. The class has only getters, so each field of
 * a new instance reads as null, and the counts and times are strings that a reader has to parse
 * itself.
 */
package com.g.bratanix;

/**
 * Account and behaviour fields of a risk check, read by AccountInfoRequest.
 */
public class CheckBuilder {
	private String appid;
	private String account;
	private String email;
	private String pn;
	private String pwd;
	private String nickName;
	private String registerTime;
	private String runEnv;
	/**
	 * The movement, click and key counts are kept as text, not numbers, so a value such as "12"
	 * must be parsed before any arithmetic.
	 */
	private String moveCount;
	private String clickCount;
	private String keyCount;
	private String operatingTime;
	private String loginTime;
	private String ip;
	private String appVer;
	private String mac;
	private String imei;
	private String imsi;
	private String referrer;
	private String userAgent;
	private String xForwardFor;
	/**
	 * Result and reason are strings like the rest, so an unset one comes back as null, not "".
	 */
	private String result;
	private String reason;
	private String loginType;

	public String getAppid() {
		return appid;
	}

	public String getAccount() {
		return account;
	}

	public String getEmail() {
		return email;
	}

	public String getPn() {
		return pn;
	}

	public String getPwd() {
		return pwd;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public String getRunEnv() {
		return runEnv;
	}

	public String getMoveCount() {
		return moveCount;
	}

	public String getClickCount() {
		return clickCount;
	}

	public String getKeyCount() {
		return keyCount;
	}

	public String getOperatingTime() {
		return operatingTime;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public String getIp() {
		return ip;
	}

	public String getAppVer() {
		return appVer;
	}

	public String getMac() {
		return mac;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getReferrer() {
		return referrer;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public String getxForwardFor() {
		return xForwardFor;
	}

	public String getResult() {
		return result;
	}

	public String getReason() {
		return reason;
	}

	public String getLoginType() {
		return loginType;
	}
}
