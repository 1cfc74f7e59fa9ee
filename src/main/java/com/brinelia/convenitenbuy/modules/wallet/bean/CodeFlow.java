/*
 * Pairs a flow number with a security code, both strings with plain accessors on the library
 * BaseBean. Neither value is checked, so either may be null.
 */
package com.brinelia.convenitenbuy.modules.wallet.bean;

import com.brinelia.mobilelib.bean.BaseBean;

public class CodeFlow extends BaseBean {
	
	private String flow_no;
	private String security_code;
	public void setFlow_no(String flow_no) {
		this.flow_no = flow_no;
	}
	public void setSecurity_code(String security_code) {
		this.security_code = security_code;
	}
	public String getFlow_no() {
		return flow_no;
	}
	public String getSecurity_code() {
		return security_code;
	}
	
}
