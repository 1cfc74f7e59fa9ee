/*
 * Builds one crop request for the system crop screen and starts it for a result; both public
 * methods share cropIntent, with the avatar path adding a fixed 1:1 aspect and a 150x150 output
 * and the other leaving the crop shape free. The caller's onActivityResult must match PHOTO_ZOOM
 * to pick up the returned Bitmap.
 */
package com.brinelia.convenitenbuy.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 图片裁剪: 交给系统的裁剪界面, 裁好的图片以 Bitmap 放在结果 Intent 的 "data" 中,
 * 按请求码 PHOTO_ZOOM 回到调用的 Activity 的 onActivityResult。
 */
public class PictureUtil {

	public static final int PHOTO_ZOOM = 17;

	/**
	 * 头像: 裁成 1:1, 150x150。
	 */
	public static void startPhotoZoom(Activity activity, Uri uri) {
		Intent intent = cropIntent(uri);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		activity.startActivityForResult(intent, PHOTO_ZOOM);
	}

	/**
	 * 邻里圈的图片: 比例由用户裁取。
	 */
	public static void startPhotoZoomForComFriend(Activity activity, Uri uri) {
		activity.startActivityForResult(cropIntent(uri), PHOTO_ZOOM);
	}

	private static Intent cropIntent(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", true);
		return intent;
	}
}
