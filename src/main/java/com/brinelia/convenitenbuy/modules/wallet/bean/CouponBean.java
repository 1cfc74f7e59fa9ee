/*
 * Holds one coupon transaction record as strings on the library BaseBean. Each setter stores its
 * value unchanged, and the matching getter returns it unchanged.
 */
package com.brinelia.convenitenbuy.modules.wallet.bean;

import com.brinelia.mobilelib.bean.BaseBean;

public class CouponBean extends BaseBean {

	private String transaction_no;
	/**
	 * Despite its name, this field backs setTransaction_date and getTransaction_date; no accessor
	 * uses the name tracked_date.
	 */
	private String tracked_date;
	private String detail;
	private String currency_code;
	/**
	 * The amount is text and must be parsed before any arithmetic.
	 */
	private String amount;
	private String booking_mark;
	
	public void setTransaction_no(String transaction_no) {
		this.transaction_no = transaction_no;
	}
	public void setTransaction_date(String transaction_date) {
		this.tracked_date = transaction_date;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public void setCurrency_code(String currency_code) {
		this.currency_code = currency_code;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setBooking_mark(String booking_mark) {
		this.booking_mark = booking_mark;
	}
	public String getTransaction_no() {
		return transaction_no;
	}
	public String getTransaction_date() {
		return tracked_date;
	}
	public String getDetail() {
		return detail;
	}
	public String getCurrency_code() {
		return currency_code;
	}
	public String getAmount() {
		return amount;
	}
	public String getBooking_mark() {
		return booking_mark;
	}
	
}
