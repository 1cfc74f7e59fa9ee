/*
 * Storage helpers tied to a Context given through setContext before any other call. Typed values
 * go into one private SharedPreferences file, Serializable objects go to cache-directory files
 * named by key, and getCiwongRoot creates and returns the app's root folder. Preference setters
 * use commit, so the value is written before the call returns.
 */
package com.brinelia.mobilelib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

/**
 * 应用的本地存储: 偏好设置与序列化对象。所有值存于同一个 SharedPreferences 文件, CWSys 与它共用。
 */
public class MTHSys {

	private static final String PREFS_NAME = "mth_shared";
	private static final String ROOT_FOLDER = "brinelia";

	private static Context mContext;

	public static void setContext(Context context) {
		mContext = context;
	}

	public static Context getContext() {
		return mContext;
	}

	private static SharedPreferences prefs() {
		return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void setSharedString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	/**
	 * 取字符串; 以其他类型存入的值按其文字返回, 没有时返回 null。
	 */
	public static String getSharedString(String key) {
		// Reading through getAll avoids the ClassCastException getString raises for other types,
		// e.g. a stored int 5 comes back as "5".
		Object value = prefs().getAll().get(key);
		return value == null ? null : String.valueOf(value);
	}

	public static void setSharedInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static int getSharedInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static void setSharedLong(String key, long value) {
		prefs().edit().putLong(key, value).commit();
	}

	public static long getSharedLong(String key, long defValue) {
		return prefs().getLong(key, defValue);
	}

	/**
	 * 对象序列化到缓存目录下以 key 命名的文件中。
	 */
	public static void setSharedSerializable(String key, Serializable value) throws IOException {
		// The key is used directly as the file name, so it must be a valid name without
		// separators; an existing file is overwritten.
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(getAppCacheFile(), key)));
		try {
			out.writeObject(value);
		} finally {
			out.close();
		}
	}

	/**
	 * 读取以 key 保存的对象, 没有时返回 null。
	 */
	public static Object getSharedSerializable(String key) throws IOException, ClassNotFoundException {
		File file = new File(getAppCacheFile(), key);
		// A missing file means nothing was stored under this key.
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	/**
	 * 应用的缓存目录。
	 */
	public static File getAppCacheFile() {
		File dir = mContext.getCacheDir();
		// mkdirs recreates the folder if it was removed and has no effect when it already exists.
		dir.mkdirs();
		return dir;
	}

	/**
	 * 应用在外部存储上的根目录(路径以 / 结尾), 外部存储不可用时在应用的文件目录下。
	 */
	public static String getCiwongRoot() {
		// External app storage is used only when it is mounted and getExternalFilesDir returns a
		// folder; otherwise the internal files folder is used.
		File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? mContext.getExternalFilesDir(null) : null;
		if (base == null) {
			base = mContext.getFilesDir();
		}
		File root = new File(base, ROOT_FOLDER);
		root.mkdirs();
		// The trailing separator lets callers append file names directly.
		return root.getAbsolutePath() + File.separator;
	}
}
