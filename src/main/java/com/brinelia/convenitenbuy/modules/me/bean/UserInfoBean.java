/*
 * Reply carrying only the user's mobile number, exposed read-only as a string.
 */
package com.brinelia.convenitenbuy.modules.me.bean;

import com.brinelia.mobilelib.bean.BaseBean;

/**
 * 用户信息
 */
public class UserInfoBean extends BaseBean {
	private String mobile;

	public String getMobile() {
		return mobile;
	}
}
