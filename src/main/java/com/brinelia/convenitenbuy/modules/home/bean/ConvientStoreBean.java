/*
 * Holds one page of stores: page info, a doc_url map and the store list. Every store field is
 * text, including distance, latitude and longitude, so callers parse them before any arithmetic or
 * map placement, and a missing value arrives as null.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.PageBean;
import com.brinelia.mobilelib.bean.BaseBean;
import java.util.HashMap;
import java.util.List;

/**
 * 门店列表
 */
public class ConvientStoreBean extends BaseBean {
	private PageBean page;
	private HashMap<String, String> doc_url;
	private List<Convient> list;

	public PageBean getPage() {
		return page;
	}

	public HashMap<String, String> getDoc_url() {
		return doc_url;
	}

	public List<Convient> getList() {
		return list;
	}

	/**
	 * Each store extends BaseBean, so it also carries any fields BaseBean declares.
	 */
	public static class Convient extends BaseBean {
		private String stores_id;
		private String stores_name;
		private String address;
		private String contact_tel;
		private String business_type_desc;
		private String label;
		private String distance;
		private String latitude;
		private String longitude;
		private String logo_pic_path;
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

		public String getBusiness_type_desc() {
			return business_type_desc;
		}

		public String getLabel() {
			return label;
		}

		public String getDistance() {
			return distance;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getLogo_pic_path() {
			return logo_pic_path;
		}

		public String getNeighbor_pic_path() {
			return neighbor_pic_path;
		}
	}
}
