/*
 * Gets an AppToken by calling HomeRequestUtil with the app id and key. A wrapper callback forwards
 * success and server failures unchanged, and turns any other error into the int-code failure with
 * BaseRequest.ERROR.
 */
package com.brinelia.convenitenbuy.dao;

import android.content.Context;

import com.android.volley.VolleyError;
import com.brinelia.convenitenbuy.net.BaseRequest;
import com.brinelia.convenitenbuy.net.HomeRequestUtil;
import com.brinelia.mobilelib.i.BaseCallBack;

/**
 * 应用令牌：用 app_id 和密钥向 app/login 换取 AppToken，结果交给调用者的回调。
 */
public class TokenDao {

	private static TokenDao instance;

	private TokenDao() {
	}

	/**
	 * Lazy creation under the class lock keeps a single instance.
	 */
	public static synchronized TokenDao getInstance() {
		if (instance == null) {
			instance = new TokenDao();
		}
		return instance;
	}

	/**
	 * 成功时 success(AppToken)；服务器的失败 failed(error_code, error_msg)；网络错误
	 * failed(BaseRequest.ERROR, 错误信息)。
	 */
	public void getToken(Context context, String app_id, String private_key, final BaseCallBack callBack) {
		// The wrapper exists because the caller never gets failed(Object); all errors arrive
		// through the code-and-message overloads.
		HomeRequestUtil.getTokenRequest(context, app_id, private_key, new BaseCallBack() {
			@Override
			public void success(Object data) {
				callBack.success(data);
			}

			@Override
			public void failed(int errorCode, String msg) {
				callBack.failed(errorCode, msg);
			}

			@Override
			public void failed(String errorCode, String msg) {
				callBack.failed(errorCode, msg);
			}

			@Override
			public void failed(Object error) {
				// A VolleyError gives its message, which can be null. Any other object is turned
				// into text with String.valueOf, so a null error becomes "null".
				callBack.failed(BaseRequest.ERROR, error instanceof VolleyError ? ((VolleyError) error).getMessage() : String.valueOf(error));
			}
		});
	}
}
