/*
 * Opens screens in the home module. Intents are built by getBaseIntent with the default back
 * label, then started through MineJumpUtil.start, which adds NEW_TASK when the context is not an
 * activity.
 */
package com.brinelia.convenitenbuy.jump;

import android.content.Context;
import android.content.Intent;

import com.brinelia.convenitenbuy.MainActivity;
import com.brinelia.convenitenbuy.modules.home.ui.ConvenientStoreActivity;
import com.brinelia.convenitenbuy.utils.IntentValue;
import com.brinelia.mobilelib.activity.BaseActivity;
import com.brinelia.mobilelib.utils.BaseJumpManager;

/**
 * 首页模块的跳转。
 */
public class HomeJumpUtil extends BaseJumpManager {

	public static void jumpToMainActivity(Context context) {
		// Borrows MineJumpUtil's package-level start so this jump also works from a non-activity
		// context.
		MineJumpUtil.start(context, getBaseIntent(BaseActivity.DEF_GO_BACK, context, MainActivity.class));
	}

	/**
	 * 附近某类的店
	 * @param storeType 店的类型代码, 如 "01" 便利店
	 * @param isrecl 放入 extra isrecl(首页服务格子传 true)
	 */
	public static void jumpToConvenientStore_contextActivity(Context context, String storeType, boolean isrecl) {
		Intent intent = getBaseIntent(BaseActivity.DEF_GO_BACK, context, ConvenientStoreActivity.class);
		intent.putExtra(IntentValue.INTENT_VALUE, storeType);
		// Passed alongside the store type for ConvenientStoreActivity to read.
		intent.putExtra("isrecl", isrecl);
		MineJumpUtil.start(context, intent);
	}
}
