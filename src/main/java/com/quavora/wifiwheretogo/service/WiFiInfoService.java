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
		this.mDBHelper = new MySqliteHelper(context, "wifitogo.db", null, 1);
	}

	public long insert(Wifiinfo info) {
		SQLiteDatabase db = this.mDBHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("ssid", info.getSsid());
		values.put("password", info.getWifiPassword());
		values.put("bssid", info.getBssid());
		values.put("capabilities", info.getCapabilities());
		// Coordinates are stored as values here but read back as text and parsed with
		// Double.parseDouble.
		values.put("latitude", info.getLatitude());
		values.put("lontitude", info.getLontitude());
		values.put("citycode", info.getCitycode());
		values.put("city", info.getCity());
		values.put("district", info.getDistrict());
		values.put("street", info.getStreet());
		values.put("addr", info.getAddr());
		values.put("describe", info.getWifiDescribe());
		values.put("time", info.getWifiTime());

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
					.getColumnIndex("id")));
			String ssid = cursor.getString(cursor.getColumnIndex("ssid"));
			String password = cursor.getString(cursor
					.getColumnIndex("password"));
			String bssid = cursor.getString(cursor.getColumnIndex("bssid"));
			String capabilities = cursor.getString(cursor
					.getColumnIndex("capabilities"));
			// The text "31.23" parses to 31.23; a NULL column gives a null string, and parseDouble
			// then throws.
			double latitude = Double.parseDouble(cursor.getString(cursor
					.getColumnIndex("latitude")));
			double lontitude = Double.parseDouble(cursor.getString(cursor
					.getColumnIndex("lontitude")));
			String citycode = cursor
					.getString(cursor.getColumnIndex("citycode"));
			String city = cursor.getString(cursor.getColumnIndex("city"));
			String district = cursor.getString(cursor
					.getColumnIndex("district"));
			String street = cursor.getString(cursor.getColumnIndex("street"));
			String addr = cursor.getString(cursor.getColumnIndex("addr"));
			String describe = cursor.getString(cursor
					.getColumnIndex("describe"));
			String time = cursor.getString(cursor.getColumnIndex("time"));
			// Argument order is id, ssid, password, bssid, capabilities, latitude, lontitude,
			// citycode, city, district, street, addr, describe, time.
			Wifiinfo info = new Wifiinfo(Integer.valueOf(id), ssid, password,
					bssid, capabilities, Double.valueOf(latitude),
					Double.valueOf(lontitude), citycode, city, district,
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
		Cursor cursor = db.query("wifiinfo", new String[] { "*" }, "ssid=?",
				new String[] { cSsid }, null, null, null);
		while (cursor.moveToNext()) {
			int id = Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("id")));
			String ssid = cursor.getString(cursor.getColumnIndex("ssid"));
			String password = cursor.getString(cursor
					.getColumnIndex("password"));
			String bssid = cursor.getString(cursor.getColumnIndex("bssid"));
			String capabilities = cursor.getString(cursor
					.getColumnIndex("capabilities"));
			double latitude = Double.parseDouble(cursor.getString(cursor
					.getColumnIndex("latitude")));
			double lontitude = Double.parseDouble(cursor.getString(cursor
					.getColumnIndex("lontitude")));
			String citycode = cursor
					.getString(cursor.getColumnIndex("citycode"));
			String city = cursor.getString(cursor.getColumnIndex("city"));
			String district = cursor.getString(cursor
					.getColumnIndex("district"));
			String street = cursor.getString(cursor.getColumnIndex("street"));
			String addr = cursor.getString(cursor.getColumnIndex("addr"));
			String describe = cursor.getString(cursor
					.getColumnIndex("describe"));
			String time = cursor.getString(cursor.getColumnIndex("time"));
			Wifiinfo info = new Wifiinfo(Integer.valueOf(id), ssid, password,
					bssid, capabilities, Double.valueOf(latitude),
					Double.valueOf(lontitude), citycode, city, district,
					street, addr, describe, time);
			list.add(info);
		}
		cursor.close();
		return list;
	}

	public int deleteData(Wifiinfo info) {
		SQLiteDatabase db = this.mDBHelper.getWritableDatabase();
		// Deletes by id alone and returns the number of rows removed, 0 if none matched.
		int num = db.delete("wifiinfo", "id=?", new String[] { ""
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
