/*
 * Carries one string of Alipay parameters, on top of whatever the mobile library's BaseBean
 * defines.
 */
package com.brinelia.convenitenbuy.modules.wallet.bean;

import com.brinelia.mobilelib.bean.BaseBean;

public class AlipayInfo extends BaseBean {

	private String alipay_params;

	public String getAlipay_params() {
		return alipay_params;
	}

	public void setAlipay_params(String alipay_params) {
		this.alipay_params = alipay_params;
	}
	
}
