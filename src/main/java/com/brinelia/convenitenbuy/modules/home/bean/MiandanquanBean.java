/*
 * Holds one page of free-order coupons: data wraps the paging info and the coupon rows. Each row
 * carries the coupon's id, remark, key, price limit and expiry as text, plus one flag that the app
 * can change after the bean is filled.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.PageBean;
import com.brinelia.convenitenbuy.bean.BaseBean;
import java.util.List;

/**
 * 免单券
 */
public class MiandanquanBean extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean extends BaseBean {
		private PageBean page;
		private List<ListBean> list;

		public PageBean getPage() {
			return page;
		}

		public List<ListBean> getList() {
			return list;
		}

		public static class ListBean extends BaseBean {
			private String benefit_id;
			private String remark;
			private String private_key;
			private String limited_price;
			private String expired_date;
			/**
			 * This is the only field with a setter, so it can be changed after loading. It stays
			 * false until something sets it.
			 */
			private boolean iscanuser;

			public String getBenefit_id() {
				return benefit_id;
			}

			public String getRemark() {
				return remark;
			}

			public String getPrivate_key() {
				return private_key;
			}

			public String getLimited_price() {
				return limited_price;
			}

			public String getExpired_date() {
				return expired_date;
			}

			public boolean getIscanuser() {
				return iscanuser;
			}

			public void setIscanuser(boolean iscanuser) {
				this.iscanuser = iscanuser;
			}
		}
	}
}
