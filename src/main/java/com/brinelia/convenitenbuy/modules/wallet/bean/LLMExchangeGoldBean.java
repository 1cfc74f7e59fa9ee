/*
 * Holds a gold value, a voucher and an exchange flag, all as strings on the library BaseBean, with
 * getters and setters that do no conversion.
 */
package com.brinelia.convenitenbuy.modules.wallet.bean;

import com.brinelia.mobilelib.bean.BaseBean;

public class LLMExchangeGoldBean extends BaseBean {
	private String gold;
	private String voucher;
	/**
	 * The flag is text, so callers compare its string value rather than reading a boolean.
	 */
	private String is_exchange;
	
	
	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getVoucher() {
		return voucher;
	}

	public void setVoucher(String voucher) {
		this.voucher = voucher;
	}

	public String getIs_exchange() {
		return is_exchange;
	}

	public void setIs_exchange(String is_exchange) {
		this.is_exchange = is_exchange;
	}


    
}
