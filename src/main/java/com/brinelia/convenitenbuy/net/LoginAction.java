/*
 * Holds the login, account and payment-option endpoint URLs, and getActionUrl returns the constant
 * equal to a given string. All but EXCHANGE_CENTER_ACTION are OPENAPI_HOST plus a path ending in
 * '?'.
 */
package com.brinelia.convenitenbuy.net;

import com.brinelia.convenitenbuy.utils.BaseAction;

public class LoginAction extends BaseAction{

	/**
	 * Private-network address (default; the exchange.center.action setting replaces it), not
	 * built from OPENAPI_HOST like the other entries.
	 */
	public static final String EXCHANGE_CENTER_ACTION = System.getProperty("exchange.center.action", "http://192.168.16.227/topapi?");
	public static final String USER_LOGIN_ACTION = OPENAPI_HOST+"user/login?";
	/**
	 * Same text as HomeAction.GET_TYPE and HomeAction.GET_STORE_NAME, both "member?" on
	 * OPENAPI_HOST.
	 */
	public static final String CONSUMER_INFO_ACTION = OPENAPI_HOST+"member?";
	public static final String CONSUMER_INFO_ACTION_GOODS = OPENAPI_HOST+"goods?";
	public static final String PHONE_CODE_ACTION = OPENAPI_HOST+"notify/send_sms_code?";
	public static final String CONSUMER_REGIST_ACTION = OPENAPI_HOST+"consumer/reg?";
	public static final String USER_INFO_ACTION = OPENAPI_HOST+"user/info?";
	public static final String RESET_PWD_ACTION = OPENAPI_HOST+"user/reset_pwd?";
	public static final String PAYMENT_SET_ACTION = OPENAPI_HOST+"user/set_pay_option?";
	public static final String PAYMENT_PWD_SET_ACTION = OPENAPI_HOST+"user/set_pay_pwd?";
	public static final String VERIFY_PWD_ACTION = OPENAPI_HOST+"user/verify_pay_pwd?";
	public static final String VERIFY_USER_TOKEN = OPENAPI_HOST+"user/valid_user_token?";
	public static final String CUSTOMERLOGIN = OPENAPI_HOST+"consumer/login?";
	public static final String USER_LOGIN_PUSH = OPENAPI_HOST+"user/login_log_update?";
	public static final String USER_LOGIN_OUT = OPENAPI_HOST+"user/logout?";
	/**
	 * Same text as HomeAction.GET_MY_ORDER.
	 */
	public static final String SUPERRERUEN_ACTION = OPENAPI_HOST + "opsorder?";
	public static final String TODAYTOP_ACTION = OPENAPI_HOST + "get_dailynews?";
	public static final String LIFESERVICE_ACTION = OPENAPI_HOST + "get_lifeservice?";
	/**
	 * Same text as HomeAction.LIVE_NAME.
	 */
	public static final String COMMUNITY = OPENAPI_HOST + "community?";

	@Override
	public String getActionUrl(String action) {
		// Exact string match against all 19 URL fields, returning the matched constant or null for
		// any other string; a null action throws NullPointerException. Matching is by value, so an
		// equal string built elsewhere, such as HomeAction.LIVE_NAME checked against COMMUNITY, is
		// recognised too.
		return 	action.equals(EXCHANGE_CENTER_ACTION)? EXCHANGE_CENTER_ACTION:
				action.equals(USER_LOGIN_ACTION)? USER_LOGIN_ACTION:
				action.equals(CONSUMER_INFO_ACTION)? CONSUMER_INFO_ACTION:
				action.equals(PHONE_CODE_ACTION)? PHONE_CODE_ACTION: 
				action.equals(CONSUMER_REGIST_ACTION)? CONSUMER_REGIST_ACTION: 
				action.equals(USER_INFO_ACTION)? USER_INFO_ACTION: 
				action.equals(RESET_PWD_ACTION)? RESET_PWD_ACTION: 
				action.equals(PAYMENT_SET_ACTION)? PAYMENT_SET_ACTION: 
				action.equals(PAYMENT_PWD_SET_ACTION)? PAYMENT_PWD_SET_ACTION: 
				action.equals(VERIFY_PWD_ACTION)? VERIFY_PWD_ACTION:
				action.equals(CUSTOMERLOGIN)? CUSTOMERLOGIN:
				action.equals(USER_LOGIN_OUT)? USER_LOGIN_OUT:
				action.equals(CONSUMER_INFO_ACTION_GOODS)? CONSUMER_INFO_ACTION_GOODS:
				action.equals(SUPERRERUEN_ACTION) ? SUPERRERUEN_ACTION:
				action.equals(VERIFY_USER_TOKEN) ? VERIFY_USER_TOKEN:
				action.equals(USER_LOGIN_PUSH)?USER_LOGIN_PUSH:
				action.equals(TODAYTOP_ACTION)?TODAYTOP_ACTION:
				action.equals(LIFESERVICE_ACTION)?LIFESERVICE_ACTION:
				action.equals(COMMUNITY)?COMMUNITY:
				null;
	}

}
