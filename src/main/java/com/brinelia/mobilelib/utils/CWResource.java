/*
 * Looks up app resources by name rather than by generated ID, using a context stored by
 * setContext, which must be called first. Each method calls Resources.getIdentifier with the name,
 * one resource type and the context's package. The ...Id variants, getLayout, getStyles, getId and
 * getIdentifier return that ID, and the other methods go on to load the value. getIdentifier
 * returns 0 when no resource has that name, so the loading methods then throw
 * Resources.NotFoundException, while the ID methods return 0.
 */
package com.brinelia.mobilelib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class CWResource {
	/**
	 * Static and shared by all calls, so every lookup uses the context that was set last.
	 */
	protected static Context mContext;

	public static void setContext(Context context) {
		mContext = context;
	}
	
	public static Context getContext(){
		return mContext;
	}

	private static Resources getResources() {
		return mContext.getResources();
	}

	public static Drawable getDrawable(String resName) {
		Resources res = getResources();
		// For example, name "icon" with type "drawable" gives the same ID as R.drawable.icon in
		// the context's package.
		int resId = res.getIdentifier(resName, "drawable", mContext.getPackageName());
		return res.getDrawable(resId);
	}

	public static int getDrawableId(String resName) {
		Resources res = getResources();
		return res.getIdentifier(resName, "drawable", mContext.getPackageName());
	}

	public static int getLayout(String resName) {
		Resources res = getResources();
		int layoutId = res.getIdentifier(resName, "layout", mContext.getPackageName());
		return layoutId;
	}

	public static String getString(String resName) {
		Resources res = getResources();
		int resId = res.getIdentifier(resName, "string", mContext.getPackageName());
		return res.getString(resId);
	}

	public static int getStringId(String resName) {
		Resources res = getResources();
		int resId = res.getIdentifier(resName, "string", mContext.getPackageName());
		return resId;
	}

	public static int getColor(String resName) {
		Resources res = getResources();
		int resId = res.getIdentifier(resName, "color", mContext.getPackageName());
		return res.getColor(resId);
	}

	public static int getColorId(String resName) {
		Resources res = getResources();
		int resId = res.getIdentifier(resName, "color", mContext.getPackageName());
		return resId;
	}

	/**
	 * getDimension returns the value converted to pixels with the current display metrics.
	 */
	public static float getDimension(String resName) {
		Resources res = getResources();
		int resId = res.getIdentifier(resName, "dimen", mContext.getPackageName());
		return res.getDimension(resId);
	}

	public static int getDimensionId(String resName) {
		Resources res = getResources();
		int resId = res.getIdentifier(resName, "dimen", mContext.getPackageName());
		return resId;
	}

	public static int getInteger(String resName) {
		Resources res = getResources();
		int resId = res.getIdentifier(resName, "integer", mContext.getPackageName());
		return res.getInteger(resId);
	}

	public static int getIntegerId(String resName) {
		Resources res = getResources();
		int resId = res.getIdentifier(resName, "integer", mContext.getPackageName());
		return resId;
	}

	public static int getStyles(String resName) {
		Resources res = getResources();
		int resId = res.getIdentifier(resName, "style", mContext.getPackageName());
		return resId;
	}
	
	public static int getId(String resName) {
		Resources res = getResources();
		int resId = res.getIdentifier(resName, "id", mContext.getPackageName());
		return resId;
	}

	/**
	 * resType is a resource type name such as "drawable", "layout" or "string", the same names the
	 * methods above pass.
	 */
	public static int getIdentifier(String resName,String resType) {
		Resources res = getResources();
		int resId = res.getIdentifier(resName, resType, mContext.getPackageName());
		return resId;
	}
}
