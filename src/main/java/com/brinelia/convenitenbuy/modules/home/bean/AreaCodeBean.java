/*
 * Holds the area code returned for a location; it has only a getter.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.mobilelib.bean.BaseBean;

/**
 * 位置所在的区域编码
 */
public class AreaCodeBean extends BaseBean {
	private String areaCode;

	public String getAreaCode() {
		return areaCode;
	}
}
