/*
 * Turns a Date into text by a SimpleDateFormat pattern in the device's default locale.
 */
package com.brinelia.convenitenbuy.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期文字。
 */
public class DateUtil {

	/**
	 * @return 当前时间, 格式 yyyy-MM-dd HH:mm:ss (与服务器的日期文字同一格式)
	 */
	public static String getyyyyMMddHHmmss() {
		return date2Str(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * A new SimpleDateFormat per call, so callers on different threads never share a formatter's
	 * mutable state.
	 */
	public static String date2Str(Date date, String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}
}
