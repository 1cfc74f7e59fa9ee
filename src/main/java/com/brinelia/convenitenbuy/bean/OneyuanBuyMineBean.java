/*
 * Holds one page of the member's store activity entries, the paging totals, and a map of document
 * links. All values are filled by parsing. Only an entry's status can be changed afterwards, for
 * example to reflect a new state on screen without reloading.
 */
package com.brinelia.convenitenbuy.bean;

import com.brinelia.convenitenbuy.bean.PageBean;
import com.brinelia.mobilelib.bean.BaseBean;
import java.util.HashMap;
import java.util.List;

/**
 * 我参与的门店活动
 */
public class OneyuanBuyMineBean extends BaseBean {
	private PageBean page;
	/**
	 * The keys and values are whatever strings the server sends; the map is null if the field is
	 * absent.
	 */
	private HashMap<String, String> doc_url;
	private List<ListEntity> list;

	public PageBean getPage() {
		return page;
	}

	public HashMap<String, String> getDoc_url() {
		return doc_url;
	}

	public List<ListEntity> getList() {
		return list;
	}

	public static class ListEntity extends BaseBean {
		private String status;
		private String process_id;
		private String stores_name;
		private String title;
		private String award_name;
		private String award_pic_path1;
		private String created_date;

		public String getStatus() {
			return status;
		}

		/**
		 * The only setter in the entry, so a list item's state can be updated in place.
		 */
		public void setStatus(String status) {
			this.status = status;
		}

		public String getProcess_id() {
			return process_id;
		}

		public String getStores_name() {
			return stores_name;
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

		public String getCreated_date() {
			return created_date;
		}
	}
}
