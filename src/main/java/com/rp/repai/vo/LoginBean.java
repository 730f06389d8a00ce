/*
 * The result of one login request: a status, a reason text, the access token, the phone and the
 * uid. All are fixed by the constructor and cannot be changed afterwards.
 */
package com.rp.repai.vo;

/**
 * 登录结果
 */
public class LoginBean {
	private String reason;
	private String rp_access_token;
	private String rp_phone;
	private String rp_uid;
	private String status;

	public LoginBean(String reason, String rp_access_token, String rp_phone, String rp_uid, String status) {
		this.reason = reason;
		this.rp_access_token = rp_access_token;
		this.rp_phone = rp_phone;
		this.rp_uid = rp_uid;
		this.status = status;
	}

	public String getReason() {
		return reason;
	}

	public String getRp_access_token() {
		return rp_access_token;
	}

	public String getRp_uid() {
		return rp_uid;
	}

	public String getStatus() {
		return status;
	}
}
