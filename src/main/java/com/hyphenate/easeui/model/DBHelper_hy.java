/*
 * Opens the local SQLite database of chat account profiles and creates its one table, whose column
 * names the constants give to other code. imuserid is declared UNIQUE, so at most one row exists
 * per chat account.
 */
package com.hyphenate.easeui.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 环信聊天对象的本地库(hy_user.db): 表 hyuser 每个 IM 账号一行, 列同 HyUserDao。
 * 写入与查询见 recordBean_hy。
 */
public class DBHelper_hy extends SQLiteOpenHelper {

	private static final String DB_NAME = "hy_user.db";
	/**
	 * Raising VERSION is what makes onUpgrade run on devices that already have the file.
	 */
	private static final int VERSION = 1;

	public static final String TABLE_USER = "hyuser";
	public static final String ID = "id";
	public static final String MEMBER_ID = "memberid";
	public static final String IM_USER_ID = "imuserid";
	public static final String NICKNAME = "nickname";
	public static final String FACE_IMG_ID = "faceimgid";
	public static final String FACE_IMG = "faceimg";
	/** "1" 本人, "0" 聊天对象, "2" 店铺 */
	public static final String IS_ME = "isme";
	public static final String OTHER = "other";

	public DBHelper_hy(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_USER + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ MEMBER_ID + " TEXT, " + IM_USER_ID + " TEXT UNIQUE, " + NICKNAME + " TEXT, "
				+ FACE_IMG_ID + " TEXT, " + FACE_IMG + " TEXT, " + IS_ME + " TEXT, " + OTHER + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table with every saved profile, then recreates it empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
		onCreate(db);
	}
}
