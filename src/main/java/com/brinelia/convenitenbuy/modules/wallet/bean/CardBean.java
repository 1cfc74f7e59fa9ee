/*
 * Holds four wallet counts as strings, each with a plain getter and setter, on the mobile
 * library's BaseBean. Callers must parse the counts before doing arithmetic and must handle null
 * when a count was never set.
 */
package com.brinelia.convenitenbuy.modules.wallet.bean;

import com.brinelia.mobilelib.bean.BaseBean;

public class CardBean extends BaseBean {

	private String benefit_num;
	private String lucky_money_num;
	private String card_num;
	private String coupon_num;
	
	public String getBenefit_num() {
		return benefit_num;
	}

	public void setBenefit_num(String benefit_num) {
		this.benefit_num = benefit_num;
	}

	public String getLucky_money_num() {
		return lucky_money_num;
	}

	public void setLucky_money_num(String lucky_money_num) {
		this.lucky_money_num = lucky_money_num;
	}

	public String getCard_num() {
		return card_num;
	}

	public void setCard_num(String card_num) {
		this.card_num = card_num;
	}

	public String getCoupon_num() {
		return coupon_num;
	}

	public void setCoupon_num(String coupon_num) {
		this.coupon_num = coupon_num;
	}
	
}
