/*
 * Builds the local address table once from the bundled region JSON. onCreate creates the table,
 * reads the regions synchronously, then inserts one row each for every province, city and
 * district, extending the parent's path with the child's name. Duplicate ids replace earlier rows.
 * Raising the version makes onUpgrade drop the table and refill it the same way.
 */
package com.brinelia.convenitenbuy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.bean.Region;
import com.brinelia.convenitenbuy.utils.JsonPaserUitls;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.BaseConstants;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地地址库(address.db): 表 area 每个地区一行, AREA_PATH 为从 "中国" 起的逗号分隔路径,
 * 如区县 "中国,浙江省,杭州市,西湖区"。建库时从地区数据 res/raw/duihuan(地址选择器用的同一份)填入。
 * 查询见 recordBean.findAREA_PATH。
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes onUpgrade drop and rebuild the table from the raw resource.
	 */
	private static final int VERSION = 1;

	public static final String TABLE_AREA = "area";
	public static final String AREA_ID = "AREA_ID";
	public static final String AREA_NAME = "AREA_NAME";
	public static final String AREA_PATH = "AREA_PATH";

	/** 路径的第一段。 */
	public static final String ROOT = "中国";

	private final Context context;

	public DBHelper(Context context) {
		super(context, BaseConstants.ADDRESS_DB, null, VERSION);
		// The application context is kept so the helper does not hold on to an activity. The
		// database is not opened here; onCreate runs on the first getReadableDatabase or
		// getWritableDatabase.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AREA_ID is the primary key, which is what makes the replace-on-conflict inserts below
		// overwrite rather than add.
		db.execSQL("CREATE TABLE " + TABLE_AREA + " (" + AREA_ID + " TEXT PRIMARY KEY, "
				+ AREA_NAME + " TEXT, " + AREA_PATH + " TEXT)");
		// onCreate runs inside the open helper's transaction, so all inserts are committed
		// together.
		for (Region province : readRegions()) {
			// For example, province "浙江省" gets the path "中国,浙江省", and its cities append to that.
			String provincePath = ROOT + "," + province.getValue();
			insert(db, province.getId(), province.getValue(), provincePath);
			// A province or city without children is stored alone, and the loop skips its lower
			// level.
			if (province.getChildren() == null) {
				continue;
			}
			for (Region.Children city : province.getChildren()) {
				String cityPath = provincePath + "," + city.getValue();
				insert(db, city.getId(), city.getValue(), cityPath);
				if (city.getChildren() == null) {
					continue;
				}
				for (Region.Children.ChildClass district : city.getChildren()) {
					insert(db, district.getId(), district.getValue(), cityPath + "," + district.getValue());
				}
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_AREA);
		onCreate(db);
	}

	private void insert(SQLiteDatabase db, String id, String name, String path) {
		ContentValues values = new ContentValues();
		values.put(AREA_ID, id);
		values.put(AREA_NAME, name);
		values.put(AREA_PATH, path);
		// With CONFLICT_REPLACE a repeated id keeps the last row inserted instead of failing.
		db.insertWithOnConflict(TABLE_AREA, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * The region data is read synchronously: parserRegionJson calls back before it returns. A
	 * failed read leaves the table empty, so every lookup falls back to AddressUtil.
	 */
	private List<Region> readRegions() {
		// final so the anonymous callback can add to it. The list is filled before
		// parserRegionJson returns.
		final List<Region> regions = new ArrayList<Region>();
		JsonPaserUitls.getInstance().parserRegionJson(context, R.raw.duihuan,
				new TypeToken<List<Region>>() {}.getType(), new BaseCallBack() {
					@SuppressWarnings("unchecked")
					@Override
					public void success(Object obj) {
						// A null result leaves the list empty, the same as a failure.
						if (obj != null) {
							regions.addAll((List<Region>) obj);
						}
					}

					@Override
					public void failed(int errCode, String errMsg) {
					}
				});
		return regions;
	}
}
