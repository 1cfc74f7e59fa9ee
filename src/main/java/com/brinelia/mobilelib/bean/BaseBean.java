/*
 * Base serializable response object with the response code, error code and error message as public
 * strings; toString prints all three for logging.
 */
package com.brinelia.mobilelib.bean;

import java.io.Serializable;

/**
 * 描述：通信基本bean
 *      实现Serializable 接口
 *
 */
public class BaseBean implements Serializable{
	private static final long serialVersionUID = -635484015267913538L;
	public String rsp_code;
	public String error_code;
	public String error_msg;
	@Override
	public String toString() {
		return "BaseBean{" +
				"rsp_code='" + rsp_code + '\'' +
				", error_code='" + error_code + '\'' +
				", error_msg='" + error_msg + '\'' +
				'}';
	}
}
