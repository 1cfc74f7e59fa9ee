/*
 * Static helpers for Android screens and data: a connectivity check, hiding the soft keyboard of
 * the focused view, formatting epoch milliseconds in the default locale, and flattening a JSON
 * object's top-level members into a string map. The methods share no state and can be called in
 * any order.
 */
package com.brinelia.mobilelib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 常用工具。
 */
public class Utils {

	/**
	 * 问 ConnectivityManager 当前是否有连上的网络。
	 */
	public static boolean checkNetworkEnable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts the same as no active network, and both give false.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 收起软键盘。
	 */
	public static void hidKeyBoard(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token to hand the input method, so nothing is
		// done.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * 毫秒时间转成 "yyyy-MM-dd HH:mm:ss"。
	 */
	public static String getTimeByMills(long mills) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(mills));
	}

	/**
	 * JSON 对象文字转成键值表; 不是 JSON 时返回 null。
	 */
	public static Map<String, String> getMapForJson(String json) {
		try {
			JSONObject object = new JSONObject(json);
			Map<String, String> map = new HashMap<String, String>();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// optString gives each value as text, so a nested object or array is stored as its
				// JSON text.
				map.put(key, object.optString(key));
			}
			return map;
		} catch (JSONException e) {
			return null;
		}
	}
}
