/*
 * Saves and reads one refresh-time string in a private preferences file; every caller shares the
 * same key, so the last list refreshed sets the value all lists show.
 */
package com.brinelia.convenitenbuy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 列表最近一次刷新的时间文字, 供下拉刷新的头部显示; 所有列表共用一个值。
 */
public class RefreshTime {

	private static final String PREFS_NAME = "refresh_time";
	private static final String KEY = "refresh_time";

	public static void setRefreshTime(Context context, String time) {
		// commit writes synchronously, so a read made right after sees the new value.
		prefs(context).edit().putString(KEY, time).commit();
	}

	/**
	 * @return 保存的时间文字, 从未刷新过时为 ""
	 */
	public static String getRefreshTime(Context context) {
		return prefs(context).getString(KEY, "");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
