/*
 * Holds a list reply's total page and record counts; missing fields stay 0.
 */
package com.brinelia.convenitenbuy.bean;

import com.brinelia.mobilelib.bean.BaseBean;

/**
 * 列表回复的分页信息
 */
public class PageBean extends BaseBean {
	private int total_page;
	private int total_count;

	public int getTotal_page() {
		return total_page;
	}

	public int getTotal_count() {
		return total_count;
	}
}
