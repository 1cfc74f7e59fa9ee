/*
 * Holds a store's activity list together with a doc_url map from picture key to address. Each
 * entry carries the same five values StoreactivityAdapter reads for an activity row: id, type,
 * title, prize name, and award_pic_path1, the key a row looks up to get the prize picture address.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.mobilelib.bean.BaseBean;
import java.util.HashMap;
import java.util.List;

/**
 * 便利店活动详情
 */
public class ConStorDetaActivityBean extends BaseBean {
	private HashMap<String, String> doc_url;
	private List<ActivityListEntity> activity_list;

	public HashMap<String, String> getDoc_url() {
		return doc_url;
	}

	public List<ActivityListEntity> getActivity_list() {
		return activity_list;
	}

	public static class ActivityListEntity extends BaseBean {
		private String activity_id;
		private String activity_type;
		private String title;
		private String award_name;
		private String award_pic_path1;

		public String getActivity_id() {
			return activity_id;
		}

		public String getActivity_type() {
			return activity_type;
		}

		public String getTitle() {
			return title;
		}

		public String getAward_name() {
			return award_name;
		}

		public String getAward_pic_path1() {
			return award_pic_path1;
		}
	}
}
