/*
 * Holds the timed-opening activity list with a doc_url map. difftime is the only int field, so a
 * missing value reads as 0. total_person and person_num are text that a caller must parse before
 * comparing them.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.mobilelib.bean.BaseBean;
import java.util.HashMap;
import java.util.List;

/**
 * 定时开活动
 */
public class DSKBean extends BaseBean {
	private HashMap<String, String> doc_url;
	private List<ListEntity> list;

	public HashMap<String, String> getDoc_url() {
		return doc_url;
	}

	public List<ListEntity> getList() {
		return list;
	}

	public static class ListEntity extends BaseBean {
		private String title;
		private String award_name;
		private String total_person;
		private String person_num;
		private int difftime;

		public String getTitle() {
			return title;
		}

		public String getAward_name() {
			return award_name;
		}

		public String getTotal_person() {
			return total_person;
		}

		public String getPerson_num() {
			return person_num;
		}

		public int getDifftime() {
			return difftime;
		}
	}
}
