/*
 * Models the store activity list: a string map plus one entry per store, each holding the store's
 * id, name and its own list of activities. Unlike the order beans, it extends the mobilelib
 * BaseBean and has no data wrapper, so the map and list sit at the top level.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.mobilelib.bean.BaseBean;
import java.util.HashMap;
import java.util.List;

/**
 * 门店活动列表
 */
public class StoreactivityBean extends BaseBean {
	private HashMap<String, String> doc_url;
	private List<StoreactivityListEntity> list;

	public HashMap<String, String> getDoc_url() {
		return doc_url;
	}

	public List<StoreactivityListEntity> getList() {
		return list;
	}

	public static class StoreactivityListEntity extends BaseBean {
		private String stores_id;
		private String stores_name;
		/**
		 * Null or empty when a store has no activities; callers must check before iterating.
		 */
		private List<ActivityListEntity> activity_list;

		public String getStores_id() {
			return stores_id;
		}

		public String getStores_name() {
			return stores_name;
		}

		public List<ActivityListEntity> getActivity_list() {
			return activity_list;
		}

		public static class ActivityListEntity extends BaseBean {
			private String title;
			private String award_name;
			private String activity_id;
			private String activity_type;
			private String award_pic_path1;

			public String getTitle() {
				return title;
			}

			public String getAward_name() {
				return award_name;
			}

			public String getActivity_id() {
				return activity_id;
			}

			public String getActivity_type() {
				return activity_type;
			}

			public String getAward_pic_path1() {
				return award_pic_path1;
			}
		}
	}
}
