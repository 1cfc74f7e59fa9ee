/*
 * Builds and starts intents for screen changes, and sets INTENT_FLAG_SOURCE to true on each one so
 * the receiving screen can tell it came from inside the app. getBaseIntent also carries GO_BACK_ID
 * and leaves starting to the caller. The browser and album helpers start their own intents and
 * catch failures: the browser helper shows a toast, and the album helper only prints the stack
 * trace.
 */
package com.brinelia.mobilelib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ciwong.libs.widget.CWToast;

public class BaseJumpManager {

	public static final String IMAGE_URLS = "IMAGE_URLS";
	public static final String CURRENT_INDEX = "CURRENT_INDEX";
	public static final String IS_SHOWRIGHT = "IS_SHOWRIGHT";
	public static final String GO_BACK_ID = "GO_BACK_ID";
	/** 
	 * 此参数用于判断'内部跳转'
	 */
	public static final String INTENT_FLAG_SOURCE = "INTENT_FLAG_SOURCE";


	/**
	 * 获取基础的Intent
	 * @param goBackId
	 * @param act
	 * @param cls
	 * @return
	 */
	public static Intent getBaseIntent(int goBackId, Context act, Class cls) {
		Intent intent = new Intent(act, cls);
		intent.putExtra(INTENT_FLAG_SOURCE, true);
		intent.putExtra(GO_BACK_ID, goBackId);
		return intent;
	}

	/**
	 * 用系统浏览器打开网页
	 * @param context
	 * @param uri
	 */
	public static void jumpToSysBrowser(Activity context, Uri uri) {

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.putExtra(INTENT_FLAG_SOURCE, true);
			context.startActivity(intent);
		} catch (Exception e) {
			// Reached when startActivity throws, for example ActivityNotFoundException when no
			// installed app handles the URI.
			CWToast.makeText(context, "请安装浏览器", Toast.LENGTH_SHORT, true).show();
		}
	}

	public static void jumpToSysAlbum(Activity act, int jumpCode) {
		try {
			Intent getAlbum = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			getAlbum.putExtra(INTENT_FLAG_SOURCE, true);
			// The picked image comes back through act's onActivityResult, with jumpCode as the
			// requestCode.
			act.startActivityForResult(getAlbum, jumpCode);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
