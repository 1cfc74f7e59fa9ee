/*
 * Looks up an area's path text in the local area table by its area code.
 */
package com.brinelia.convenitenbuy.dao;

import android.database.Cursor;

/**
 * 本地地址库(DBHelper)的查询。
 */
public class recordBean {

	/**
	 * @param all_id 地区代码, 如 "330106"
	 * @return 该地区的路径, 如 "中国,浙江省,杭州市,西湖区"; 没有该地区时为 ""
	 */
	public String findAREA_PATH(DBHelper db, String all_id) {
		if (all_id == null) {
			return "";
		}
		// The code is bound as a query argument instead of being joined into the SQL text.
		Cursor cursor = db.getReadableDatabase().rawQuery("SELECT " + DBHelper.AREA_PATH + " FROM "
				+ DBHelper.TABLE_AREA + " WHERE " + DBHelper.AREA_ID + " = ?", new String[]{all_id});
		// The finally block closes the cursor whether or not a row is found.
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}
}
