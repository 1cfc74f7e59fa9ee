/*
 * Models the discount card list: a top-level string map and a list of cards. Each card has sku,
 * category, title, store name, logo picture id, status and expiry as text. It extends the
 * mobilelib BaseBean and has no data wrapper object.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.mobilelib.bean.BaseBean;
import java.util.HashMap;
import java.util.List;

/**
 * 优惠卡券列表
 */
public class YouHuiCardBean extends BaseBean {
	private HashMap<String, String> doc_url;
	private List<DiscountCard> list;

	public HashMap<String, String> getDoc_url() {
		return doc_url;
	}

	public List<DiscountCard> getList() {
		return list;
	}

	public static class DiscountCard extends BaseBean {
		private String sku_id;
		private String category_id;
		private String title;
		private String stores_name;
		private String logo_pic_path;
		private String status;
		/**
		 * Expiry is kept as text; parse it before comparing dates.
		 */
		private String expired_date;

		public String getSku_id() {
			return sku_id;
		}

		public String getCategory_id() {
			return category_id;
		}

		public String getTitle() {
			return title;
		}

		public String getStores_name() {
			return stores_name;
		}

		public String getLogo_pic_path() {
			return logo_pic_path;
		}

		public String getStatus() {
			return status;
		}

		public String getExpired_date() {
			return expired_date;
		}
	}
}
