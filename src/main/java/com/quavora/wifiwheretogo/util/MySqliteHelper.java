/*
 * Opens the app's SQLite database and creates its schema the first time the database file is made.
 * Each of the three tables uses an autoincrement integer id as its primary key, and every other
 * column is nullable.
 */
package com.quavora.wifiwheretogo.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqliteHelper extends SQLiteOpenHelper {

	public MySqliteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Runs only when the database file does not exist yet; all three tables are created in this
	 * one call.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//wifi信息表：库中存储到收藏的wifi：含电波点数据
		db.execSQL("create table wifiinfo ( id integer primary key autoincrement, "
				+ "ssid varchar(50) null ,"
				+ "password varchar(50) null,"
				+ "bssid varchar(50) null,"
				+ "capabilities varchar(100) null , "
				+ "latitude double null,"
				+ "lontitude double null,"
				+ "citycode varchar(50) null, "
				+ "city varchar(50) null,"
				+ "district varchar(50) null,"
				+ "street varchar(50) null, "
				+ "addr varchar(50) null,"
				+ "describe varchar(50) null,"
				+ "time varchar(50) null)");
		//wifi 的收藏记录：只有ssid
		db.execSQL("create table wifi_collect_record ( id integer primary key autoincrement, ssid varchar(50) null)");
		//wifi密码记录
		db.execSQL("create table wifi_password ( id integer primary key autoincrement, "
				+ "ssid varchar(50) null,"
				+ "password varchar(50) null,"
				+"bssid varchar(50) null,"
				+"capabilities varchar(100) null )");
	}

	/**
	 * With an empty body, raising the version passed in runs no migration, so existing tables keep
	 * their old layout.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
