/*
 * Formats epoch milliseconds as yyyy-MM-dd HH:mm in the default time zone.
 */
package com.brinelia.mobilelib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示。
 */
public class DateFormat {

	/**
	 * 毫秒时间转成 "yyyy-MM-dd HH:mm" 文字。
	 */
	public static String getDateString(long time) {
		// SimpleDateFormat keeps mutable state, so a fresh one per call lets threads call this at
		// the same time.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
	}
}
