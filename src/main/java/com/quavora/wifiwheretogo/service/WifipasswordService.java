/*
 * Stores and reads saved Wi-Fi credentials in the wifi_password table of the local SQLite
 * database. The constructor builds the helper from the shared database name and version. Each
 * method then asks the helper for a database handle, and the three query methods map each cursor
 * row into a Wifipassword the same way. Rows are keyed by their auto-assigned id, which delete and
 * update match on.
 */
package com.quavora.wifiwheretogo.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavora.wifiwheretogo.po.Wifipassword;
import com.quavora.wifiwheretogo.util.Constants;
import com.quavora.wifiwheretogo.util.MySqliteHelper;

import java.util.ArrayList;
import java.util.List;

public class WifipasswordService implements Constants{
	/**
	 * Column names must match the wifi_password table created in MySqliteHelper.onCreate.
	 */
	private static final String COLOMN_ID="id";
	private static final String COLOMN_SSID="ssid";
	private static final String COLOMN_PASSWORD="password";
	private static final String COLOMN_BSSID="bssid";
	private static final String COLOMN_CAPABILITIES="capabilities";
	private MySqliteHelper mDBHelper;

	/**
	 * Creating the helper does not open the database; it is opened on the first
	 * getWritableDatabase or getReadableDatabase call.
	 */
	public WifipasswordService(Context context) {
		mDBHelper = new MySqliteHelper(context, DB_NAME, null, DB_VERSION);
	}
	
	/**
	 * The id column is left out so SQLite assigns it; the return is that new row id, or -1 if the
	 * insert fails.
	 */
	public long insert(Wifipassword wifipassword){
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put(COLOMN_SSID, wifipassword.getSsid());
		values.put(COLOMN_PASSWORD, wifipassword.getWifiPassword());
		values.put(COLOMN_BSSID, wifipassword.getBssid());
		values.put(COLOMN_CAPABILITIES, wifipassword.getCapabilities());
		long rowId = db.insert("wifi_password", null, values);
		return rowId;
	}
	public List<Wifipassword> queryData(){
        List<Wifipassword> list = new ArrayList<Wifipassword>();
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		// Selects all columns so each row has the id plus the four value columns read below.
		Cursor cursor = db.query("wifi_password",new String[]{"*"}, null, null, null, null, null);
		while(cursor.moveToNext())
		{
			// The integer id is read as text and parsed back into a Long for the Wifipassword
			// constructor.
			Long id=Long.parseLong(cursor.getString(cursor.getColumnIndex(COLOMN_ID)));
			String ssid = cursor.getString(cursor.getColumnIndex(COLOMN_SSID));
			String password = cursor.getString(cursor.getColumnIndex(COLOMN_PASSWORD));
			String bssid = cursor.getString(cursor.getColumnIndex(COLOMN_BSSID));
			String capabilities=cursor.getString(cursor.getColumnIndex(COLOMN_CAPABILITIES));
			Wifipassword wifipassword=new Wifipassword(id,ssid,password,bssid,capabilities);
            list.add(wifipassword);
		}
        cursor.close();
		return list;
		
	}
	/**
	 * Returns every row whose ssid equals the argument exactly, or an empty list when none match.
	 */
	public List<Wifipassword> queryDataBySsid(String cSsid){
        List<Wifipassword> list = new ArrayList<Wifipassword>();
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		// The ssid is bound through the ? placeholder rather than joined into the selection text.
		Cursor cursor = db.query("wifi_password",new String[]{"*"},COLOMN_SSID+"=?", new String[]{cSsid}, null, null, null);
		while(cursor.moveToNext())
		{
			Long id=Long.parseLong(cursor.getString(cursor.getColumnIndex(COLOMN_ID)));
			String ssid = cursor.getString(cursor.getColumnIndex(COLOMN_SSID));
			String password = cursor.getString(cursor.getColumnIndex(COLOMN_PASSWORD));
			String bssid = cursor.getString(cursor.getColumnIndex(COLOMN_BSSID));
			String capabilities=cursor.getString(cursor.getColumnIndex(COLOMN_CAPABILITIES));
			Wifipassword wifipassword=new Wifipassword(id,ssid,password,bssid,capabilities);
            list.add(wifipassword);
		}
        cursor.close();
		return list;
		
	}
	/**
	 * Collects all rows with the given bssid but hands back only the first, in the order SQLite
	 * returns them.
	 */
	public Wifipassword queryDataByBssid(String mBssid){
        List<Wifipassword> list = new ArrayList<Wifipassword>();
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		Cursor cursor = db.query("wifi_password",new String[]{"*"},COLOMN_BSSID+"=?", new String[]{mBssid}, null, null, null);
		while(cursor.moveToNext())
		{
			Long id=Long.parseLong(cursor.getString(cursor.getColumnIndex(COLOMN_ID)));
			String ssid = cursor.getString(cursor.getColumnIndex(COLOMN_SSID));
			String password = cursor.getString(cursor.getColumnIndex(COLOMN_PASSWORD));
			String bssid = cursor.getString(cursor.getColumnIndex(COLOMN_BSSID));
			String capabilities=cursor.getString(cursor.getColumnIndex(COLOMN_CAPABILITIES));
			Wifipassword wifipassword=new Wifipassword(id,ssid,password,bssid,capabilities);
            list.add(wifipassword);
		}
        cursor.close();
        // Null when no row matched, otherwise the first one collected.
        return list!=null&&list.size()>0?list.get(0):null;
	}
	/**
	 * Deletes by id alone, so the other fields of the argument are ignored; returns the number of
	 * rows removed, 0 if no row has that id.
	 */
	public int deleteData(Wifipassword wifipassword){
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		int num=db.delete("wifi_password", COLOMN_ID+"=?", new String[]{""+wifipassword.getId()});
		return num;
	}
    /**
     * Overwrites all four value columns of the row with the argument's id; returns the rows
     * changed, 0 when no row has that id.
     */
    public int updateData(Wifipassword wifipassword){
    	SQLiteDatabase db = mDBHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put(COLOMN_SSID, wifipassword.getSsid());
		values.put(COLOMN_PASSWORD, wifipassword.getWifiPassword());
		values.put(COLOMN_BSSID, wifipassword.getBssid());
		values.put(COLOMN_CAPABILITIES, wifipassword.getCapabilities());
		int num=db.update("wifi_password", values, COLOMN_ID+"=?", new String[]{""+wifipassword.getId()});
		return num;
    }
}
