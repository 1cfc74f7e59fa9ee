/*
 * Opens a web page inside the app with the library browser screen, taking the address and title
 * from the intent.
 */
package com.brinelia.convenitenbuy.activity;

import android.content.Intent;

/**
 * 应用内打开一个网页: 基础库的 BrowserActivity, 地址与标题取本应用调用方放的 url、title。
 */
public class BrowserActivity extends com.brinelia.mobilelib.ui.BrowserActivity {

	@Override
	public void preCreate() {
		super.preCreate();
		Intent in = getIntent();
		// Without a "url" extra nothing is set here, and the base class keeps its own path and
		// title.
		if (in != null && in.hasExtra("url")) {
			setPath(in.getStringExtra("url"));
			setTitle(in.getStringExtra("title"));
		}
	}
}
