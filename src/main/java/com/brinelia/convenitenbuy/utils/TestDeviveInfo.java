package com.brinelia.convenitenbuy.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息, 登录时报给服务器。
 */
public class TestDeviveInfo {

	/**
	 * @return 厂商与型号, 如 "Google Pixel 7"
	 */
	public static String getDeviceInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/**
	 * @return 本机的 ANDROID_ID
	 */
	public static String getDeviceId(Context context) {
		// ANDROID_ID changes after a factory reset. On Android 8 and later it also differs per app
		// signing key.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
