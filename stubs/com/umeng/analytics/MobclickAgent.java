/*
 * Stand-in for the Umeng analytics SDK: a plain stand-in with the called members. Page visits are
 * not reported anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
