/*
 * Holds the app-level token and security code from the login reply. Both fields are filled by
 * parsing, and only the security code can be changed later.
 */
package com.brinelia.convenitenbuy.bean;

import com.brinelia.mobilelib.bean.BaseBean;

/**
 * 应用令牌（app/login 的 data）
 */
public class AppToken extends BaseBean {
	private String app_token;
	private String security_code;

	public String getApp_token() {
		return app_token;
	}

	public String getSecurity_code() {
		return security_code;
	}

	public void setSecurity_code(String security_code) {
		this.security_code = security_code;
	}
}
