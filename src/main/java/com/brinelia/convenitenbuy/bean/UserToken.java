/*
 * Holds the account, chat and token strings of a user and extends the mobilelib base bean.
 * LoginResultBean carries it in data, and BrineLiaApplication stores it under a fixed key and
 * treats finding it as being logged in.
 */
package com.brinelia.convenitenbuy.bean;

public class UserToken extends com.brinelia.mobilelib.bean.BaseBean {

	/**
	 * All eleven fields are Strings and stay null until set, including the flags, which are never
	 * turned into booleans here.
	 */
	private String account_id;
	private String account_no;
	private String user_id;
	private String im_user_id;
	private String small_direct_flag;
	private String payment_password_flag;
	private String sms_notify_flag;
	private String security_code;
	private String user_token;
	private String member_id;
	private String mobile;
	
	
	public String getAccount_id() {
		return account_id;
	}
	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}
	public String getAccount_no() {
		return account_no;
	}
	public void setAccount_no(String account_no) {
		this.account_no = account_no;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getIm_user_id() {
		return im_user_id;
	}
	public void setIm_user_id(String im_user_id) {
		this.im_user_id = im_user_id;
	}
	/**
	 * From here on the setters come before their getters; each accessor reads or writes one field
	 * without checks or conversion.
	 */
	public void setSmall_direct_flag(String small_direct_flag) {
		this.small_direct_flag = small_direct_flag;
	}
	public void setPayment_password_flag(String payment_password_flag) {
		this.payment_password_flag = payment_password_flag;
	}
	public void setSms_notify_flag(String sms_notify_flag) {
		this.sms_notify_flag = sms_notify_flag;
	}
	public void setSecurity_code(String security_code) {
		this.security_code = security_code;
	}
	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getSmall_direct_flag() {
		return small_direct_flag;
	}
	public String getPayment_password_flag() {
		return payment_password_flag;
	}
	public String getSms_notify_flag() {
		return sms_notify_flag;
	}
	public String getSecurity_code() {
		return security_code;
	}
	public String getUser_token() {
		return user_token;
	}
	public String getMember_id() {
		return member_id;
	}
	public String getMobile() {
		return mobile;
	}
	
}
