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

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
