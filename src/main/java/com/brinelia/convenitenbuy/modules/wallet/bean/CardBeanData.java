/*
 * Wraps a public list of card entries, each with a number, remark and status. The nested CardBean
 * is separate from the package-level CardBean, and the parent is the app's BaseBean.
 */
package com.brinelia.convenitenbuy.modules.wallet.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class CardBeanData extends BaseBean {

	public ArrayList<CardBean> data;
	
	public class CardBean implements Serializable {
		public String card_no;
		public String remark;
		public String status;
	}
	
}
