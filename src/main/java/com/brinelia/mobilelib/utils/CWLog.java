/*
 * Forwards info and error messages to Android Log only while the static debug flag, off by
 * default, is set.
 */
package com.brinelia.mobilelib.utils;

import android.util.Log;

/**
 * 日志: 只在调试打开时输出。
 */
public class CWLog {

	private static boolean debug = false;

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void i(String tag, String msg) {
		if (debug) {
			// String.valueOf turns a null message into the text null.
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (debug) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
