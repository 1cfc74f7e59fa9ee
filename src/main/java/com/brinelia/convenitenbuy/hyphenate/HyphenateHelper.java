package com.brinelia.convenitenbuy.hyphenate;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 环信(聊天)的入口: 应用启动时初始化, 退出登录或重新登录前登出。
 */
public class HyphenateHelper {

	private static HyphenateHelper instance;

	private Context appContext;

	public static synchronized HyphenateHelper getInstance() {
		if (instance == null) {
			instance = new HyphenateHelper();
		}
		return instance;
	}

	/**
	 * 只初始化一次, 以应用的 Context。
	 */
	public synchronized void init(Context context) {
		if (appContext != null) {
			return;
		}
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		EMClient.getInstance().init(appContext);
	}

	/**
	 * 登出环信; unbindDeviceToken 为 true 时同时解绑推送令牌。结果交给 callback(可为 null)。
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMClient.getInstance().logout(unbindDeviceToken, callback);
	}
}
