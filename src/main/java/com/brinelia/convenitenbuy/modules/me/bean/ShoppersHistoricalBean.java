package com.brinelia.convenitenbuy.modules.me.bean;

import com.brinelia.mobilelib.bean.BaseBean;
import java.util.List;

/**
 * 导购历史
 */
public class ShoppersHistoricalBean extends BaseBean {
	private List<Convient> list;

	public List<Convient> getList() {
		return list;
	}

	public static class Convient extends BaseBean {
	}
}
