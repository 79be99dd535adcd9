/*
 * Creates one SQLite table per entry in the city_list string array, each storing unique building
 * names under an integer id. Upgrading drops every such table and calls onCreate again, so stored
 * rows are lost.
 */
package com.quavidex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavidex.szf.R;

//数据库帮助类
public class SQLDatabaseOpenHelper extends SQLiteOpenHelper{
	private Context mContext;
	private static String DB_NAME = "myDatabase.db";
	private static final int DB_VERSION = 1;
	//表列名
	public static final String _ID = "_id";
	public static String COLUMN_BUILDING_NAME="BUILDING_NAME";
	/**
	 * Set in onCreate so that createTable can reach the database being created; it stays null
	 * until then.
	 */
	private SQLiteDatabase sqLiteDatabase;

	public SQLDatabaseOpenHelper(Context context){
		super(context, DB_NAME,null, DB_VERSION);
		mContext = context;
	}
	//创建数据表
	@Override
	public void onCreate(SQLiteDatabase db) {
		sqLiteDatabase = db;
		String cityItems[] = mContext.getResources().getStringArray(R.array.city_list);
		for (String item : cityItems) {
			// Each entry needs a hyphen, or parts[1] throws. The text between the first and second
			// hyphen becomes the table name, so "x-abc" gives table abc.
			String parts[] = item.split("-");
			String tableName = parts[1];
			createTable(tableName);
		}
	}
	//执行创建表操作

	private void createTable(String city) {
		String sql = new StringBuilder().append(" CREATE TABLE ").append(city).append("(").append(_ID)
				.append(" INTEGER PRIMARY KEY , ").append(COLUMN_BUILDING_NAME).append(" TEXT NOT NULL UNIQUE);").toString();
		sqLiteDatabase.execSQL(sql);
	}

	//升级
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {
		// Drops each city table that onCreate makes, then makes them again.
		for (String item : mContext.getResources().getStringArray(R.array.city_list)) {
			String command = "DROP TABLE IF EXISTS " + item.split("-")[1];
			db.execSQL(command);
		}
		// Recreation reads city_list again, so tables for cities added to the array since the last
		// build are created as well.
		onCreate(db);
	}
}
