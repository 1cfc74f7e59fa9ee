/*
 * Reply holding a single transaction number string, readable but not settable.
 */
package com.brinelia.convenitenbuy.modules.wallet.bean;

import com.brinelia.mobilelib.bean.BaseBean;

/**
 * 交易流水号
 */
public class FlowNumber extends BaseBean {
	private String transaction_no;

	public String getTransaction_no() {
		return transaction_no;
	}
}
