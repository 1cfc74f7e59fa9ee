package com.brinelia.mobilelib.utils;

import android.content.Context;

/**
 * 网络状态: 应用在启动时交来它的 Context; 网络是否可用由 Utils.checkNetworkEnable 询问。
 */
public class NetworkUtils {

	/**
	 * The Context passed in is not stored.
	 */
	public static void setContext(Context context) {
	}
}
