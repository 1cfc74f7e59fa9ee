/*
 * Shows a short-duration system toast with the given context and text.
 */
package com.brinelia.convenitenbuy.imlife.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 系统 Toast 的简写。
 */
public class ToastTools {

	public static void showShort(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
