package com.brinelia.mobilelib.utils;

import android.content.Context;

/**
 * 网络状态, 以应用的 Context 询问。
 */
public class NetworkUtils {

	private static Context mContext;

	public static void setContext(Context context) {
		mContext = context;
	}

	public static boolean isNetworkAvailable() {
		return Utils.checkNetworkEnable(mContext);
	}
}
