package com.brinelia.convenitenbuy.utils;

import android.content.Context;

import com.brinelia.mobilelib.utils.Utils;

/**
 * 应用里的小工具。
 */
public class Util {

	/**
	 * 当前是否有可用的网络连接（与基础库 Utils 的同一检查）
	 */
	public static boolean checkNetworkEnable(Context context) {
		return Utils.checkNetworkEnable(context);
	}
}
