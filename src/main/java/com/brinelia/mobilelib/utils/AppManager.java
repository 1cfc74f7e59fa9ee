/*
 * Creates one shared instance on first request, under a class lock so concurrent first calls get
 * the same object.
 */
package com.brinelia.mobilelib.utils;

import android.app.Activity;

/**
 * 打开的界面在这里登记(GoBuyActivity); 没有谁要把它们一起关闭, 所以不留住它们。
 */
public class AppManager {

	private static AppManager instance;

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
	}
}
