/*
 * Declares only a nested holder for a store name; the outer class itself holds no fields.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.mobilelib.bean.BaseBean;

/**
 * 门店信息
 */
public class StoresInfoBean extends BaseBean {
	public static class DataBean extends BaseBean {
		private String stores_name;

		public String getStores_name() {
			return stores_name;
		}
	}
}
