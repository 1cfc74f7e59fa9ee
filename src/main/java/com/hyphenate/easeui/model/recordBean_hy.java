/*
 * Reads and writes rows of the DBHelper_hy profile table, keyed by imuserid. saveMember updates
 * the row for an account and inserts one only when none matched. findMember looks one row up and
 * maps its columns into a HyUserDao.
 */
package com.hyphenate.easeui.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 环信聊天对象库(DBHelper_hy)的写入与查询。
 */
public class recordBean_hy {

	/**
	 * 记下(或更新)一个 IM 账号的资料, 以 imuserid 为准, 一个账号一行。
	 * @param isme "1" 本人, "0" 聊天对象, "2" 店铺
	 */
	public void saveMember(DBHelper_hy db, String memberid, String imuserid, String nickname,
			String faceimgid, String faceimg, String isme) {
		ContentValues values = new ContentValues();
		values.put(DBHelper_hy.MEMBER_ID, memberid);
		values.put(DBHelper_hy.IM_USER_ID, imuserid);
		values.put(DBHelper_hy.NICKNAME, nickname);
		values.put(DBHelper_hy.FACE_IMG_ID, faceimgid);
		values.put(DBHelper_hy.FACE_IMG, faceimg);
		values.put(DBHelper_hy.IS_ME, isme);
		SQLiteDatabase database = db.getWritableDatabase();
		// Updating first and inserting only when no row matched keeps one row per account. The
		// other column is never written here, so an update keeps its stored value and a new row
		// leaves it null.
		int updated = database.update(DBHelper_hy.TABLE_USER, values,
				DBHelper_hy.IM_USER_ID + " = ?", new String[]{imuserid});
		if (updated == 0) {
			// insertOrThrow raises SQLException when the insert fails, instead of returning -1.
			database.insertOrThrow(DBHelper_hy.TABLE_USER, null, values);
		}
	}

	/**
	 * @return imuserid 的资料, 没有记过时为 null
	 */
	public HyUserDao findMember(DBHelper_hy db, String imuserid) {
		if (imuserid == null) {
			return null;
		}
		Cursor cursor = db.getReadableDatabase().query(DBHelper_hy.TABLE_USER, null,
				DBHelper_hy.IM_USER_ID + " = ?", new String[]{imuserid}, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			return new HyUserDao(cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper_hy.ID)),
					string(cursor, DBHelper_hy.MEMBER_ID), string(cursor, DBHelper_hy.IM_USER_ID),
					string(cursor, DBHelper_hy.NICKNAME), string(cursor, DBHelper_hy.FACE_IMG_ID),
					string(cursor, DBHelper_hy.FACE_IMG), string(cursor, DBHelper_hy.IS_ME),
					string(cursor, DBHelper_hy.OTHER));
		} finally {
			// The cursor is closed on every path, including the early return when no row matched.
			cursor.close();
		}
	}

	private static String string(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndexOrThrow(column));
	}
}
