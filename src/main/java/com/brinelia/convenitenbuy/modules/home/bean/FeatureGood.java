/*
 * Holds the featured-goods response: data wraps a doc_url map and the goods list. Every item field
 * is text, prices and quantities included, so market_price, rebate, sale_qty and weight must be
 * parsed before any arithmetic, and a missing value arrives as null rather than zero.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;
import java.util.HashMap;
import java.util.List;

/**
 * 特色商品
 */
public class FeatureGood extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean extends BaseBean {
		private HashMap<String, String> doc_url;
		private List<ListBean> list;

		public HashMap<String, String> getDoc_url() {
			return doc_url;
		}

		public List<ListBean> getList() {
			return list;
		}

		public static class ListBean extends BaseBean {
			private String item_store_id;
			private String item_name;
			/**
			 * Kept as raw text; any structure inside it is for the caller to read.
			 */
			private String image_info;
			private String market_price;
			private String rebate;
			private String specification;
			private String sale_qty;
			private String weight;

			public String getItem_store_id() {
				return item_store_id;
			}

			public String getItem_name() {
				return item_name;
			}

			public String getImage_info() {
				return image_info;
			}

			public String getMarket_price() {
				return market_price;
			}

			public String getRebate() {
				return rebate;
			}

			public String getSpecification() {
				return specification;
			}

			public String getSale_qty() {
				return sale_qty;
			}

			public String getWeight() {
				return weight;
			}
		}
	}
}
