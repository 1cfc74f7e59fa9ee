/*
 * Holds one page of red-packet records together with the paging totals, as parsed from a list
 * reply. Nothing can be set, so all values come from parsing.
 */
package com.brinelia.convenitenbuy.bean;

import com.brinelia.mobilelib.bean.BaseBean;
import java.util.List;

/**
 * 红包列表
 */
public class LuckMoneyBean extends BaseBean {
	private PageBean page;
	private List<LuckMoney_One> list;

	public PageBean getPage() {
		return page;
	}

	public List<LuckMoney_One> getList() {
		return list;
	}

	/**
	 * One record, with all values kept as the strings the server sent, including value and date.
	 */
	public static class LuckMoney_One extends BaseBean {
		private String detail_id;
		private String status;
		private String gift_type;
		private String gift_value;
		private String created_date;

		public String getDetail_id() {
			return detail_id;
		}

		public String getStatus() {
			return status;
		}

		public String getGift_type() {
			return gift_type;
		}

		public String getGift_value() {
			return gift_value;
		}

		public String getCreated_date() {
			return created_date;
		}
	}
}
