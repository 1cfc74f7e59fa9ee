/*
 * Holds endpoint URLs as constants, and getActionUrl maps a URL string back to the matching
 * constant. Most entries add a path ending in '?' to the inherited OPENAPI_HOST; three come
 * instead from system properties with built-in defaults.
 */
package com.brinelia.convenitenbuy.net;

import com.brinelia.convenitenbuy.utils.BaseAction;

/**
 * Extends BaseAction, from which OPENAPI_HOST and the getActionUrl contract come.
 */
public class HomeAction extends BaseAction{

	/**
	 * This entry uses a private-network address (default; the token.action setting replaces it)
	 * rather than OPENAPI_HOST, so by default it only resolves on that network.
	 */
	public static final String TOKEN_ACTION = System.getProperty("token.action", "http://192.168.16.227/topapi/token.html?");// 获取精致生活token
	/**
	 * Both storage entries are read once from the upload.action and image.preview.action system
	 * properties when the class is initialized; setting a property after that has no effect on
	 * them.
	 */
	public static final String UPLOADFILE_ACTION = System.getProperty("upload.action", "https://storage.shop.example/ops-storage/storage/upload");
	public static final String IMAGE_PREVIEW_ACTION = System.getProperty("image.preview.action", "https://storage.shop.example/ops-storage/storage/preview");

	//换物大厅的url
	public static final String EXCHANGE_CENTER_ACTION = OPENAPI_HOST + "exchange?";
	//个人资金流水的url
	public static final String USER_FINANCE_ACTION = OPENAPI_HOST + "finance?";
	//扫条码付款的url
	public static final String SAO_PAY_ACTION = OPENAPI_HOST + "trade/verify?";
	//扫条码付款的url
	public static final String TRADE_REG_ACTION = OPENAPI_HOST + "trade/reg?";
	//APP验证证
	public static final String APP_VERIFY_ACTION = OPENAPI_HOST + "app/login?";
	//创建订单的URL
	public static final String CREATE_ORDER_ACTION = OPENAPI_HOST + "order?";
	//验证手机号码
	public static final String VERIFY_PHONE = OPENAPI_HOST + "user/valid_type_by_mobile?";
	/**
	 * Built by concatenation at class initialization, so it holds whatever OPENAPI_HOST contains
	 * at that moment.
	 */
	public static final String FEEDBACK_ACTION = OPENAPI_HOST + "user/feedback?";
	//获取用户七位卡券
	public static final String USER_QQ_ACTION = OPENAPI_HOST + "statistic/consumer/card_coupon?";
	//获取开发者授权
	public static final String EXCHANGE_TOKEN = OPENAPI_HOST + "app/access_token?";
	//获取用户授权
	public static final String EXCHANGE_USER_TOKEN = OPENAPI_HOST + "user/access_token?";
	//获取主页类型
	public static final String GET_TYPE = OPENAPI_HOST + "member?";
	//获取用户订单
	public static final String GET_MY_ORDER = OPENAPI_HOST + "opsorder?";
	//获取提现店铺
	public static final String GET_STORE_NAME = OPENAPI_HOST + "member?";
	//获取业主信息,以及业主所在小区编号
	public static final String LIVE_NAME = OPENAPI_HOST + "community?";
	//获取版本
	public static final String VERSION = OPENAPI_HOST + "version/latest?";
	//今日头条
	public static final String TODAYTOP = OPENAPI_HOST + "dailynews/brief?";
	//特色商品
	public static final String FEATURE_GOOD_ACTION = OPENAPI_HOST + "goods?";

	@Override
	public String getActionUrl(String action) {
		// Returns the argument's matching constant when it equals any of the class's 21 URL
		// fields, and null for anything else, including a URL with query text appended, since the
		// test is exact string equality; a null action throws NullPointerException. GET_TYPE and
		// GET_STORE_NAME hold the same text, so GET_TYPE's branch answers for both with the same
		// result.
		return  action.equals(APP_VERIFY_ACTION)? APP_VERIFY_ACTION:
				action.equals(TOKEN_ACTION)? TOKEN_ACTION:
						action.equals(EXCHANGE_CENTER_ACTION)? EXCHANGE_CENTER_ACTION:
								action.equals(USER_FINANCE_ACTION)? USER_FINANCE_ACTION:
										action.equals(USER_QQ_ACTION)? USER_QQ_ACTION:
												action.equals(SAO_PAY_ACTION)? SAO_PAY_ACTION:
										action.equals(TRADE_REG_ACTION)? TRADE_REG_ACTION:
												action.equals(CREATE_ORDER_ACTION)? CREATE_ORDER_ACTION:
														action.equals(UPLOADFILE_ACTION)? UPLOADFILE_ACTION:
																action.equals(IMAGE_PREVIEW_ACTION)? IMAGE_PREVIEW_ACTION:
																		action.equals(FEATURE_GOOD_ACTION)? FEATURE_GOOD_ACTION:
																				action.equals(VERIFY_PHONE)? VERIFY_PHONE:
																						action.equals(FEEDBACK_ACTION)? FEEDBACK_ACTION:
																								action.equals(EXCHANGE_TOKEN)? EXCHANGE_TOKEN:
				action.equals(EXCHANGE_USER_TOKEN)? EXCHANGE_USER_TOKEN:
						action.equals(GET_TYPE)? GET_TYPE:
								action.equals(GET_MY_ORDER)? GET_MY_ORDER:
										action.equals(GET_STORE_NAME)? GET_STORE_NAME:
												action.equals(LIVE_NAME)? LIVE_NAME:
														action.equals(VERSION)? VERSION:
															action.equals(TODAYTOP)? TODAYTOP:
				null;
	}

}
