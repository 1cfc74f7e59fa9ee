/*
 * Reply holding the stores on the shopper list plus doc_url, a string-to-string map handed back by
 * reference. Each Convient entry carries a store's id, name, address, contact phone, distance and
 * picture path, all kept as strings, so a distance is text and any arithmetic on it needs parsing
 * first.
 */
package com.brinelia.convenitenbuy.modules.me.bean;

import com.brinelia.mobilelib.bean.BaseBean;
import java.util.HashMap;
import java.util.List;

/**
 * 导购门店列表
 */
public class ShoppersBean extends BaseBean {
	private HashMap<String, String> doc_url;
	private List<Convient> list;

	public HashMap<String, String> getDoc_url() {
		return doc_url;
	}

	public List<Convient> getList() {
		return list;
	}

	public static class Convient extends BaseBean {
		private String stores_id;
		private String stores_name;
		private String address;
		private String contact_tel;
		private String distance;
		private String neighbor_pic_path;

		public String getStores_id() {
			return stores_id;
		}

		public String getStores_name() {
			return stores_name;
		}

		public String getAddress() {
			return address;
		}

		public String getContact_tel() {
			return contact_tel;
		}

		public String getDistance() {
			return distance;
		}

		public String getNeighbor_pic_path() {
			return neighbor_pic_path;
		}
	}
}
