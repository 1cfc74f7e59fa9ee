/*
 * Reply listing past store entries; each Convient keeps just the name, phone and address that
 * ShoppersHistoricalAdapter shows, as read-only strings.
 */
package com.brinelia.convenitenbuy.modules.me.bean;

import com.brinelia.mobilelib.bean.BaseBean;
import java.util.List;

/**
 * 导购历史
 */
public class ShoppersHistoricalBean extends BaseBean {
	private List<Convient> list;

	public List<Convient> getList() {
		return list;
	}

	public static class Convient extends BaseBean {
		private String stores_name;
		private String contact_tel;
		private String address;

		public String getStores_name() {
			return stores_name;
		}

		public String getContact_tel() {
			return contact_tel;
		}

		public String getAddress() {
			return address;
		}
	}
}
