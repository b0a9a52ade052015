package com.zendarel.uem.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, String dbName) {

		// Schema version 3. Raising it makes onUpgrade run with the version found on the device.
		super(context, dbName, null, 3);
	}

	/**
	 * Creates the data, page and event tables.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {

		// All three tables have the same columns, and records inside a table are told apart by the
		// type column.
		db.execSQL("CREATE TABLE  IF NOT EXISTS tab_data (id INTEGER PRIMARY KEY AUTOINCREMENT,type  INTEGER NOT NULL,data  TEXT,time TIMESTAMP);");
		db.execSQL("CREATE TABLE  IF NOT EXISTS tab_nps_page_data (id INTEGER PRIMARY KEY AUTOINCREMENT,type  INTEGER NOT NULL,data  TEXT,time TIMESTAMP);");
		db.execSQL("CREATE TABLE  IF NOT EXISTS tab_nps_event_data (id INTEGER PRIMARY KEY AUTOINCREMENT,type  INTEGER NOT NULL,data  TEXT,time TIMESTAMP);");
	}

	/**
	 * Creates the tables missing in older schema versions.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int previousVersion, int newVersion) {

		// Case 1 falls through into case 2, so version 1 gets all three tables and version 2 only
		// the two nps tables. IF NOT EXISTS keeps existing tables and their rows. Version 3 or
		// higher changes nothing.
		switch (previousVersion) {
			case 1:
				db.execSQL("CREATE TABLE  IF NOT EXISTS tab_data (id INTEGER PRIMARY KEY AUTOINCREMENT,type  INTEGER NOT NULL,data  TEXT,time TIMESTAMP);");
			case 2:
				db.execSQL("CREATE TABLE  IF NOT EXISTS tab_nps_page_data (id INTEGER PRIMARY KEY AUTOINCREMENT,type  INTEGER NOT NULL,data  TEXT,time TIMESTAMP);");
				db.execSQL("CREATE TABLE  IF NOT EXISTS tab_nps_event_data (id INTEGER PRIMARY KEY AUTOINCREMENT,type  INTEGER NOT NULL,data  TEXT,time TIMESTAMP);");
				break;
			default:
				break;
		}
	}
}
