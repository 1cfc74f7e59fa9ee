/*
 * Converts dp to pixels and reports the screen size from the display metrics of a Context, which
 * setContext must supply before any other call.
 */
package com.brinelia.mobilelib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算。
 */
public class DeviceUtils {

	private static Context mContext;

	public static void setContext(Context context) {
		mContext = context;
	}

	private static DisplayMetrics metrics() {
		return mContext.getResources().getDisplayMetrics();
	}

	public static int dip2px(float dip) {
		// Adding 0.5 before truncating rounds to nearest, e.g. 3 dp at density 1.5 gives 4.5 + 0.5
		// = 5 px.
		return (int) (dip * metrics().density + 0.5f);
	}

	public static int getScreenWdith() {
		return metrics().widthPixels;
	}

	public static int getScreenHeight() {
		return metrics().heightPixels;
	}
}
