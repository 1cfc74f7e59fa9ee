/*
 * Holds one wallet transaction's fields as strings on the library BaseBean, and CardDetailBean's
 * rows extend it. There are two date fields, and the accessors use them unevenly.
 */
package com.brinelia.convenitenbuy.modules.wallet.bean;

import com.brinelia.mobilelib.bean.BaseBean;

public class TradeBean extends BaseBean {

	private String amount;
	/**
	 * setTransaction_date writes this field, and getTransaction_date reads it back.
	 */
	private String tracked_date;
	/**
	 * No setter here writes this field; only getTransaction_date_1 reads it, so it is separate
	 * from the value that setTransaction_date stores.
	 */
	private String transaction_date;
	private String booking_mark;
	private String detail;
	private String transaction_no;
	private String payment_way_key;
	
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setTransaction_date(String transaction_date) {
		this.tracked_date = transaction_date;
	}
	public void setBooking_mark(String booking_mark) {
		this.booking_mark = booking_mark;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public void setTransaction_no(String transaction_no) {
		this.transaction_no = transaction_no;
	}
	public void setPayment_way_key(String payment_way_key) {
		this.payment_way_key = payment_way_key;
	}
	public String getAmount() {
		return amount;
	}
	public String getTransaction_date() {
		return tracked_date;
	}
	public String getTransaction_date_1() {
		return transaction_date;
	}
	public String getBooking_mark() {
		return booking_mark;
	}
	public String getDetail() {
		return detail;
	}
	public String getTransaction_no() {
		return transaction_no;
	}
	public String getPayment_way_key() {
		return payment_way_key;
	}
}
