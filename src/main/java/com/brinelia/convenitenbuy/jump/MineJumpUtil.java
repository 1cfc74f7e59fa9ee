/*
 * Opens screens in the "mine" module and holds the shared start helpers that HomeJumpUtil and
 * WalletJump also use. Each jump builds an intent with getBaseIntent, adds its extras, and then
 * calls start or startForResult. Both helpers decide how to launch from the context's type. Photo
 * jumps take an Activity directly because their results must come back to it.
 */
package com.brinelia.convenitenbuy.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brinelia.convenitenbuy.activity.SelectPhotoActivity;
import com.brinelia.convenitenbuy.modules.me.ui.AboutActivity;
import com.brinelia.convenitenbuy.modules.me.ui.AccountActivity;
import com.brinelia.convenitenbuy.modules.me.ui.CouponRechargeActivity;
import com.brinelia.convenitenbuy.modules.me.ui.FeedBackActivity;
import com.brinelia.convenitenbuy.modules.me.ui.FindPwdActivity;
import com.brinelia.convenitenbuy.modules.me.ui.LoginAdminActivity;
import com.brinelia.convenitenbuy.modules.me.ui.PhotoViewActivity;
import com.brinelia.convenitenbuy.modules.me.ui.RQCodeActivity;
import com.brinelia.convenitenbuy.modules.me.ui.SafeAccountActivity;
import com.brinelia.convenitenbuy.utils.IntentValue;
import com.brinelia.mobilelib.activity.BaseActivity;
import com.brinelia.mobilelib.utils.BaseJumpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的"模块的跳转。goBackId 交给 getBaseIntent(目标页返回键的文字资源, 0 为不指定)。
 */
public class MineJumpUtil extends BaseJumpManager {

	/** 相册选图返回 FeedBackActivity 的请求码 */
	public static final int REQUEST_SELECT_PHOTO = 3;
	/** 看大图(可删除)返回 FeedBackActivity 的请求码 */
	public static final int REQUEST_PHOTO_VIEW = 4;

	/**
	 * 登录页。登录页把 value 原样放回结果的 INTENT_VALUE, MainActivity 据此打开登录前点的那一页。
	 * @param requestCode 从 Activity 跳转时的请求码
	 * @param value 登录后要打开的页(MainActivity 的 CURRENT_FRAGMENT_TAG_*), "" 为首页
	 */
	public static void jumpToLoginActivity(int goBackId, Context context, int requestCode, String value) {
		// The value is sent with the intent so the login screen can return it in its result.
		Intent intent = getBaseIntent(goBackId, context, LoginAdminActivity.class);
		intent.putExtra(IntentValue.INTENT_VALUE, value);
		// From a non-activity context the login screen still opens, but no result comes back to
		// the caller.
		startForResult(context, intent, requestCode);
	}

	public static void jumpToAccountActivity(int goBackId, Context context) {
		start(context, getBaseIntent(goBackId, context, AccountActivity.class));
	}

	public static void jumpToAboutActivity(int goBackId, Context context) {
		start(context, getBaseIntent(goBackId, context, AboutActivity.class));
	}

	/**
	 * 礼券充值
	 */
	public static void jumpToRechargeActivity(int goBackId, Context context) {
		start(context, getBaseIntent(goBackId, context, CouponRechargeActivity.class));
	}

	public static void jumpToSafeAccountActivity(Context context) {
		start(context, getBaseIntent(BaseActivity.DEF_GO_BACK, context, SafeAccountActivity.class));
	}

	public static void jumpToFeedBackActivity(Context context) {
		start(context, getBaseIntent(BaseActivity.DEF_GO_BACK, context, FeedBackActivity.class));
	}

	public static void jumpToRQCodeActivity(Context context) {
		start(context, getBaseIntent(BaseActivity.DEF_GO_BACK, context, RQCodeActivity.class));
	}

	/**
	 * @param type FindPwdActivity 的模式: 0 找回登录密码, 1 设置支付密码
	 */
	public static void jumpToFindPwdActivity(Context context, int type) {
		Intent intent = getBaseIntent(BaseActivity.DEF_GO_BACK, context, FindPwdActivity.class);
		// Stored as an int extra, so the screen must read it as an int, not as a string.
		intent.putExtra(IntentValue.INTENT_VALUE, type);
		start(context, intent);
	}

	/**
	 * 看大图: 从 position 张起; 删除后的列表以 INTENT_VALUE 回到 REQUEST_PHOTO_VIEW。
	 */
	public static void jumpToPhotoViewActivity(Activity activity, int position, List<String> photoList) {
		Intent intent = getBaseIntent(BaseActivity.DEF_GO_BACK, activity, PhotoViewActivity.class);
		intent.putExtra(IntentValue.INTENT_VALUE, position);
		// Copied into an ArrayList because the extra setter needs that type. The copy also means
		// later changes to the caller's list do not alter the intent.
		intent.putStringArrayListExtra(IntentValue.INTENT_VALUE_DATA, new ArrayList<String>(photoList));
		// The request code lets the feedback screen tell a photo-view result apart from a
		// photo-pick result.
		activity.startActivityForResult(intent, REQUEST_PHOTO_VIEW);
	}

	/**
	 * 相册多选, 已选的图带过去; 选好的以 path_list 回到 REQUEST_SELECT_PHOTO。
	 */
	public static void jumpToSelectPhotoActivity(Activity activity, List<String> photoList) {
		Intent intent = getBaseIntent(BaseActivity.DEF_GO_BACK, activity, SelectPhotoActivity.class);
		// Sends the current selection so the picker can start with those photos already chosen.
		intent.putStringArrayListExtra(SelectPhotoActivity.PATH_LIST, new ArrayList<String>(photoList));
		activity.startActivityForResult(intent, REQUEST_SELECT_PHOTO);
	}

	/**
	 * Starting an activity from a context that is not an activity, such as the application, needs
	 * FLAG_ACTIVITY_NEW_TASK. Activities start inside their own task without it.
	 */
	static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 从 Activity 跳转时等结果回来; 其他 Context 没有结果可收, 直接打开。
	 */
	static void startForResult(Context context, Intent intent, int requestCode) {
		// Only an Activity can receive onActivityResult, so any other context falls back to a
		// plain start.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			start(context, intent);
		}
	}
}
