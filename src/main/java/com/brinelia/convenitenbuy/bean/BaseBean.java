/*
 * Serializable holder of three response strings; toString prints rsp_code, error_code and
 * error_msg in that order.
 */
package com.brinelia.convenitenbuy.bean;

import java.io.Serializable;

public class BaseBean implements Serializable{

	public String error_code;
	public String error_msg;
	public String rsp_code;

	@Override
	public String toString() {
		return "BaseBean{" +
				"rsp_code='" + rsp_code + '\'' +
				", error_code='" + error_code + '\'' +
				", error_msg='" + error_msg + '\'' +
				'}';
	}
}
