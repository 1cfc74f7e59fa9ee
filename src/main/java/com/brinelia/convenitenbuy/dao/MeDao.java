/*
 * Routes the "me" section requests. Most methods pass their arguments unchanged to
 * LoginRequestUtil. getHistoricalSoppers instead builds its own MyHttpRequest: it writes the
 * routing keys into params, maps Volley and server errors onto the caller's failed overloads, sets
 * the response class, and queues the request on the shared BaseRequestUtil queue.
 */
package com.brinelia.convenitenbuy.dao;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinelia.convenitenbuy.modules.me.bean.ShoppersHistoricalBean;
import com.brinelia.convenitenbuy.net.LoginAction;
import com.brinelia.convenitenbuy.net.LoginRequestUtil;
import com.brinelia.convenitenbuy.utils.MTHRequest;
import com.brinelia.convenitenbuy.utils.MyHttpRequest;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.BaseRequestUtil;

import java.util.Map;

/**
 * “我的”：资料修改、密码、支付设置、意见反馈、充值卡、导购。交给 LoginRequestUtil 的同名请求，结果原样交给调用者
 * 的回调：success(解析好的 data)，服务器的失败 failed(error_code, error_msg)，网络错误 failed(VolleyError)。
 */
public class MeDao {

	private static MeDao instance;

	private MeDao() {
	}

	/**
	 * Lazy creation under the class lock keeps a single instance.
	 */
	public static synchronized MeDao getInstance() {
		if (instance == null) {
			instance = new MeDao();
		}
		return instance;
	}

	/** 意见反馈（user/feedback） */
	public void feedBack(Context context, Map<String, String> params, BaseCallBack callBack) {
		LoginRequestUtil.feedBack(context, params, callBack);
	}

	/** 申请 / 取消导购（member 的 saleAssistant.consumer.*），data 不解析成 bean */
	public void getBandingSoppers(Context context, Map<String, String> params, BaseCallBack callBack) {
		LoginRequestUtil.getBandingSoppers(context, params, callBack);
	}

	/**
	 * 历史导购（member 的 saleAssistant.member.saleAssistantHistoryPageFind），ShoppersHistoricalBean。
	 * LoginRequestUtil 里没有这个请求，按 getMySoppers 的写法发：同一个地址，data 解析成 ShoppersHistoricalBean。
	 */
	public void getHistoricalSoppers(Context context, Map<String, String> params, final BaseCallBack callBack) {
		// The routing keys are written into the caller's own map, so params must be mutable and
		// non-null, and a reused map keeps these two entries.
		params.put("REQUEST_MODULES", LoginAction.class.getName());
		params.put("REQUEST_ACTION", LoginAction.CONSUMER_INFO_ACTION);
		MyHttpRequest request = new MyHttpRequest(context, Request.Method.POST, params, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Network and transport errors reach the caller as failed(VolleyError), the same
				// as the delegated requests.
				callBack.failed(volleyError);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object obj) {
				// The parsed object is passed through as is, typed by the response class set
				// below.
				callBack.success(obj);
			}

			@Override
			public void error(String code, String msg) {
				// String and int server codes each go to the matching failed overload, so callers
				// keep the code's original type.
				callBack.failed(code, msg);
			}

			@Override
			public void error(int code, String msg) {
				callBack.failed(code, msg);
			}
		});
		request.setResponseDataType(2);
		request.setResponseClazz(ShoppersHistoricalBean.class);
		// All settings must come before add, because once queued the request may run at any time.
		BaseRequestUtil.getInstance().add(request);
	}

	/** 我的导购、附近的导购帖（member 的查询），ShoppersBean */
	public void getMySoppers(Context context, Map<String, String> params, BaseCallBack callBack) {
		LoginRequestUtil.getMySoppers(context, params, callBack);
	}

	/** 礼品卡充值（finance.voucherRecharge） */
	public void giftRecharge(Context context, Map<String, String> params, BaseCallBack callBack) {
		LoginRequestUtil.giftRecharge(context, params, callBack);
	}

	/** 设置支付密码（user/set_pay_pwd） */
	public void paymentPwdSetting(Context context, Map<String, String> params, BaseCallBack callBack) {
		LoginRequestUtil.paymentPwdSetting(context, params, callBack);
	}

	/** 重设登录密码（user/reset_pwd） */
	public void resetPwd(Context context, Map<String, String> params, BaseCallBack callBack) {
		LoginRequestUtil.resetPwd(context, params, callBack);
	}

	/** 支付方式设置（user/set_pay_option），回复原文交给 success(String) */
	public void safeAccountSetting(Context context, Map<String, String> params, BaseCallBack callBack) {
		LoginRequestUtil.safeAccountSetting(context, params, callBack);
	}

	/** 修改会员资料（member.consumerInfoUpdate） */
	public void updateUserInfo(Context context, Map<String, String> params, BaseCallBack callBack) {
		LoginRequestUtil.updateUserInfo(context, params, callBack);
	}

	/** 校验支付密码（user/verify_pay_pwd） */
	public void verifyPaymentPwd(Context context, Map<String, String> params, BaseCallBack callBack) {
		LoginRequestUtil.verifyPaymentPwd(context, params, callBack);
	}
}
