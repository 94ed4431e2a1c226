package com.g.bratanix;

import java.io.Serializable;

/**
 * Result handed to the callbacks and broadcasts: success flag, code, message, and the gyuid and
 * captcha validate value when present. Serializable so that it travels as an intent extra; fastjson
 * writes and reads it through the getters and setters.
 */
public class GYResponse implements Serializable {
	private boolean success;
	private int code;
	private String msg;
	private String gyuid;
	private String validate;

	public GYResponse() {
	}

	public static GYResponse obtain(boolean success, int code, String msg) {
		GYResponse response = new GYResponse();
		response.success = success;
		response.code = code;
		response.msg = msg;
		return response;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getGyuid() {
		return gyuid;
	}

	public void setGyuid(String gyuid) {
		this.gyuid = gyuid;
	}

	public String getValidate() {
		return validate;
	}

	public void setValidate(String validate) {
		this.validate = validate;
	}

	@Override
	public String toString() {
		return "GYResponse{success=" + success + ", code=" + code + ", msg='" + msg + "', gyuid='" + gyuid + "'}";
	}
}
