package com.quavora.wifiwheretogo.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavora.wifiwheretogo.po.WifiCollectRecord;
import com.quavora.wifiwheretogo.util.Constants;
import com.quavora.wifiwheretogo.util.MySqliteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Inserts, reads and deletes rows of wifi_collect_record in wifitogo.db.
 */
public class WiFiCollectRecordService implements Constants {
	private static final String COLOMN_SSID = "ssid";
	private static final String COLOMN_ID = "id";

	private MySqliteHelper mDBHelper;

	public WiFiCollectRecordService(Context context) {
		// Uses the same database name and version 1 as WiFiInfoService, since both open
		// wifitogo.db through MySqliteHelper.
		this.mDBHelper = new MySqliteHelper(context, DB_NAME, null, DB_VERSION);
	}

	public long insert(WifiCollectRecord info) {
		SQLiteDatabase db = this.mDBHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLOMN_SSID, info.getSsid());
		// Only ssid is written; id comes from the table. The result is the new row id, or -1 if
		// the insert fails.
		long rowId = db.insert("wifi_collect_record", null, values);
		return rowId;
	}

	public List<WifiCollectRecord> queryData() {
		List<WifiCollectRecord> list = new ArrayList<WifiCollectRecord>();
		SQLiteDatabase db = this.mDBHelper.getReadableDatabase();
		Cursor cursor = db.query("wifi_collect_record", new String[] { "*" },
				null, null, null, null, null);
		// An empty table gives an empty list.
		while (cursor.moveToNext()) {
			// id is read as text and parsed, so a null id throws.
			int id = Integer.parseInt(cursor.getString(cursor
					.getColumnIndex(COLOMN_ID)));
			String ssid = cursor.getString(cursor.getColumnIndex(COLOMN_SSID));

			WifiCollectRecord info = new WifiCollectRecord(id, ssid);
			list.add(info);
		}
		cursor.close();
		return list;
	}

	public List<WifiCollectRecord> queryDataBySsid(String cSsid) {
		List<WifiCollectRecord> list = new ArrayList<WifiCollectRecord>();
		SQLiteDatabase db = this.mDBHelper.getReadableDatabase();
		Cursor cursor = db.query("wifi_collect_record", new String[] { "*" },
				COLOMN_SSID + "=?", new String[] { cSsid }, null, null, null);
		while (cursor.moveToNext()) {
			int id = Integer.parseInt(cursor.getString(cursor
					.getColumnIndex(COLOMN_ID)));
			String ssid = cursor.getString(cursor.getColumnIndex(COLOMN_SSID));
			WifiCollectRecord info = new WifiCollectRecord(id, ssid);
			list.add(info);
		}
		cursor.close();
		return list;
	}

	public int deleteData(WifiCollectRecord info) {
		SQLiteDatabase db = this.mDBHelper.getWritableDatabase();
		// Deletes by id alone and returns the number of rows removed, 0 if none matched.
		int num = db.delete("wifi_collect_record", COLOMN_ID + "=?", new String[] { ""
				+ info.getId() });
		return num;
	}
}
