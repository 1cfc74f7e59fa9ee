/*
 * Holds one page of one-yuan-buy detail rows together with the paging totals, filled only by JSON
 * parsing.
 */
package com.brinelia.convenitenbuy.bean;

import com.brinelia.mobilelib.bean.BaseBean;
import java.util.List;

/**
 * 一元购活动明细列表
 */
public class OneyuanBuyDetailBean extends BaseBean {
	private PageBean page;
	private List<OneyuanBuyDtatilbean> list;

	public PageBean getPage() {
		return page;
	}

	public List<OneyuanBuyDtatilbean> getList() {
		return list;
	}

	/**
	 * One participant row. mobile, draw_code, status and date stay strings exactly as sent, so any
	 * formatting is left to the caller.
	 */
	public static class OneyuanBuyDtatilbean extends BaseBean {
		private String nick_name;
		private String mobile;
		private String draw_code;
		private String status;
		private String created_date;

		public String getNick_name() {
			return nick_name;
		}

		public String getMobile() {
			return mobile;
		}

		public String getDraw_code() {
			return draw_code;
		}

		public String getStatus() {
			return status;
		}

		public String getCreated_date() {
			return created_date;
		}
	}
}
