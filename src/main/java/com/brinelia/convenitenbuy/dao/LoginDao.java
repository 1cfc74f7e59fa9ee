/*
 * Routes account requests. The stateless singleton passes context, params and callback unchanged
 * to LoginRequestUtil, which builds, sends and parses each request.
 */
package com.brinelia.convenitenbuy.dao;

import android.content.Context;

import com.brinelia.convenitenbuy.net.LoginRequestUtil;
import com.brinelia.mobilelib.i.BaseCallBack;

import java.util.Map;

/**
 * 登录后的用户信息、登出、推送登记：交给 LoginRequestUtil 的同名请求，结果原样交给调用者的回调：
 * success(解析好的 data)，服务器的失败 failed(error_code, error_msg)，网络错误 failed(VolleyError)。
 */
public class LoginDao {

	private static LoginDao instance;

	private LoginDao() {
	}

	public static synchronized LoginDao getInstance() {
		// Lazy creation under the class lock gives every caller the same instance.
		if (instance == null) {
			instance = new LoginDao();
		}
		return instance;
	}

	/** 会员资料（member.consumerFind），ConsumerBean */
	public void getConsumerinfo(Context context, Map<String, String> params, BaseCallBack callBack) {
		LoginRequestUtil.getConsumerinfo(context, params, callBack);
	}

	/** 登出（user/logout） */
	public void getLogout(Context context, Map<String, String> params, BaseCallBack callBack) {
		// Calls getLogOut, whose letter case differs from this method's name.
		LoginRequestUtil.getLogOut(context, params, callBack);
	}

	/** 用户信息（user/info），UserInfoBean */
	public void getUserInfo(Context context, Map<String, String> params, BaseCallBack callBack) {
		LoginRequestUtil.getUserInfo(context, params, callBack);
	}

	/** 登录记录与推送登记（user/login_log_update） */
	public void postPushInformation(Context context, Map<String, String> params, BaseCallBack callBack) {
		LoginRequestUtil.postPushInformation(context, params, callBack);
	}
}
