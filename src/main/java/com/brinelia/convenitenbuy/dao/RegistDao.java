/*
 * Routes phone login requests. The stateless singleton passes context, params and callback
 * unchanged to LoginRequestUtil, which chooses the service and parses the reply, for example into
 * a UserToken for LoginAdmin.
 */
package com.brinelia.convenitenbuy.dao;

import android.content.Context;

import com.brinelia.convenitenbuy.net.LoginRequestUtil;
import com.brinelia.mobilelib.i.BaseCallBack;

import java.util.Map;

/**
 * 手机号登录：短信验证码、手机号校验、验证码登录。交给 LoginRequestUtil 的同名请求，结果原样交给调用者的回调：
 * success(解析好的 data)，服务器的失败 failed(error_code, error_msg)，网络错误 failed(VolleyError)。
 */
public class RegistDao {

	private static RegistDao instance;

	private RegistDao() {
	}

	/**
	 * Lazy creation under the class lock keeps a single instance.
	 */
	public static synchronized RegistDao getInstance() {
		if (instance == null) {
			instance = new RegistDao();
		}
		return instance;
	}

	/** 验证码登录（consumer/login），UserToken */
	public void LoginAdmin(Context context, Map<String, String> params, BaseCallBack callBack) {
		// The params map must carry whatever LoginRequestUtil expects for the code login, such as
		// the phone number and the code.
		LoginRequestUtil.LoginAdmin(context, params, callBack);
	}

	/** 发短信验证码（notify/send_sms_code） */
	public void getPhoneCode(Context context, Map<String, String> params, BaseCallBack callBack) {
		LoginRequestUtil.getPhoneCode(context, params, callBack);
	}

	/** 手机号的用户类型（user/valid_type_by_mobile），VerifyPhoneBean */
	public void verifyPhone2(Context context, Map<String, String> params, BaseCallBack callBack) {
		LoginRequestUtil.verifyPhone2(context, params, callBack);
	}
}
