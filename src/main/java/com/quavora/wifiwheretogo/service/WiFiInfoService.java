package com.quavora.wifiwheretogo.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavora.wifiwheretogo.po.Wifiinfo;
import com.quavora.wifiwheretogo.util.Constants;
import com.quavora.wifiwheretogo.util.MySqliteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores, lists and deletes Wifiinfo rows in the wifiinfo table of wifitogo.db.
 */
public class WiFiInfoService implements Constants {
	private static final String COLOMN_SSID = "ssid";
	private static final String COLOMN_PASSWORD = "password";
	private static final String COLOMN_BSSID = "bssid";
	private static final String COLOMN_CAPABILITIES = "capabilities";
	private static final String COLOMN_LATITUDE = "latitude";
	private static final String COLOMN_LONTITUDE = "lontitude";
	private static final String COLOMN_CITYCODE = "citycode";
	private static final String COLOMN_CITY = "city";
	private static final String COLOMN_DISTRICT = "district";
	private static final String COLOMN_STREET = "street";
	private static final String COLOMN_ADDR = "addr";
	private static final String COLOMN_DESCRIBE = "describe";
	private static final String COLOMN_TIME = "time";

	private static final String COLOMN_ID = "id";

	private MySqliteHelper mDBHelper;

	public WiFiInfoService(Context context) {
		// Same database name and version as WiFiCollectRecordService, since both open wifitogo.db.
		this.mDBHelper = new MySqliteHelper(context, DB_NAME, null, DB_VERSION);
	}

	public long insert(Wifiinfo info) {
		SQLiteDatabase db = this.mDBHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLOMN_SSID, info.getSsid());
		values.put(COLOMN_PASSWORD, info.getWifiPassword());
		values.put(COLOMN_BSSID, info.getBssid());
		values.put(COLOMN_CAPABILITIES, info.getCapabilities());
		// Coordinates are stored as values here but read back as text and parsed with
		// Double.parseDouble.
		values.put(COLOMN_LATITUDE, info.getLatitude());
		values.put(COLOMN_LONTITUDE, info.getLontitude());
		values.put(COLOMN_CITYCODE, info.getCitycode());
		values.put(COLOMN_CITY, info.getCity());
		values.put(COLOMN_DISTRICT, info.getDistrict());
		values.put(COLOMN_STREET, info.getStreet());
		values.put(COLOMN_ADDR, info.getAddr());
		values.put(COLOMN_DESCRIBE, info.getWifiDescribe());
		values.put(COLOMN_TIME, info.getWifiTime());

		// Returns the new row id, or -1 if the insert fails.
		long rowId = db.insert("wifiinfo", null, values);
		return rowId;
	}

	/**
	 * Returns every row in no set order; an empty table gives an empty list.
	 */
	public List<Wifiinfo> queryData() {
		List<Wifiinfo> list = new ArrayList<Wifiinfo>();
		SQLiteDatabase db = this.mDBHelper.getReadableDatabase();
		Cursor cursor = db.query("wifiinfo", new String[] { "*" }, null, null,
				null, null, null);
		while (cursor.moveToNext()) {
			int id = Integer.parseInt(cursor.getString(cursor
					.getColumnIndex(COLOMN_ID)));
			String ssid = cursor.getString(cursor.getColumnIndex(COLOMN_SSID));
			String password = cursor.getString(cursor
					.getColumnIndex(COLOMN_PASSWORD));
			String bssid = cursor.getString(cursor.getColumnIndex(COLOMN_BSSID));
			String capabilities = cursor.getString(cursor
					.getColumnIndex(COLOMN_CAPABILITIES));
			// The text "31.23" parses to 31.23; a NULL column gives a null string, and parseDouble
			// then throws.
			double latitude = Double.parseDouble(cursor.getString(cursor
					.getColumnIndex(COLOMN_LATITUDE)));
			double lontitude = Double.parseDouble(cursor.getString(cursor
					.getColumnIndex(COLOMN_LONTITUDE)));
			String citycode = cursor
					.getString(cursor.getColumnIndex(COLOMN_CITYCODE));
			String city = cursor.getString(cursor.getColumnIndex(COLOMN_CITY));
			String district = cursor.getString(cursor
					.getColumnIndex(COLOMN_DISTRICT));
			String street = cursor.getString(cursor.getColumnIndex(COLOMN_STREET));
			String addr = cursor.getString(cursor.getColumnIndex(COLOMN_ADDR));
			String describe = cursor.getString(cursor
					.getColumnIndex(COLOMN_DESCRIBE));
			String time = cursor.getString(cursor.getColumnIndex(COLOMN_TIME));
			// Argument order is id, ssid, password, bssid, capabilities, latitude, lontitude,
			// citycode, city, district, street, addr, describe, time.
			Wifiinfo info = new Wifiinfo(id, ssid, password,
					bssid, capabilities, latitude,
					lontitude, citycode, city, district,
					street, addr, describe, time);
			list.add(info);
		}
		cursor.close();
		return list;
	}

	public List<Wifiinfo> queryDataBySsid(String cSsid) {
		List<Wifiinfo> list = new ArrayList<Wifiinfo>();
		SQLiteDatabase db = this.mDBHelper.getReadableDatabase();
		// Exact match on ssid; the value is passed as a bound argument, not joined into the SQL.
		Cursor cursor = db.query("wifiinfo", new String[] { "*" }, COLOMN_SSID + "=?",
				new String[] { cSsid }, null, null, null);
		while (cursor.moveToNext()) {
			int id = Integer.parseInt(cursor.getString(cursor
					.getColumnIndex(COLOMN_ID)));
			String ssid = cursor.getString(cursor.getColumnIndex(COLOMN_SSID));
			String password = cursor.getString(cursor
					.getColumnIndex(COLOMN_PASSWORD));
			String bssid = cursor.getString(cursor.getColumnIndex(COLOMN_BSSID));
			String capabilities = cursor.getString(cursor
					.getColumnIndex(COLOMN_CAPABILITIES));
			double latitude = Double.parseDouble(cursor.getString(cursor
					.getColumnIndex(COLOMN_LATITUDE)));
			double lontitude = Double.parseDouble(cursor.getString(cursor
					.getColumnIndex(COLOMN_LONTITUDE)));
			String citycode = cursor
					.getString(cursor.getColumnIndex(COLOMN_CITYCODE));
			String city = cursor.getString(cursor.getColumnIndex(COLOMN_CITY));
			String district = cursor.getString(cursor
					.getColumnIndex(COLOMN_DISTRICT));
			String street = cursor.getString(cursor.getColumnIndex(COLOMN_STREET));
			String addr = cursor.getString(cursor.getColumnIndex(COLOMN_ADDR));
			String describe = cursor.getString(cursor
					.getColumnIndex(COLOMN_DESCRIBE));
			String time = cursor.getString(cursor.getColumnIndex(COLOMN_TIME));
			Wifiinfo info = new Wifiinfo(id, ssid, password,
					bssid, capabilities, latitude,
					lontitude, citycode, city, district,
					street, addr, describe, time);
			list.add(info);
		}
		cursor.close();
		return list;
	}

	public int deleteData(Wifiinfo info) {
		SQLiteDatabase db = this.mDBHelper.getWritableDatabase();
		// Deletes by id alone and returns the number of rows removed, 0 if none matched.
		int num = db.delete("wifiinfo", COLOMN_ID + "=?", new String[] { ""
				+ info.getId() });
		return num;
	}
	
	public int cleanData() {
		SQLiteDatabase db = this.mDBHelper.getWritableDatabase();
		// A null where clause removes every row in wifiinfo.
		int num = db.delete("wifiinfo", null, null);
		return num;
	}
}
