/*
 * Builds and upgrades the app's local SQLite database. It holds a user table seeded with one row
 * (ID 0, type 0, empty text fields), a table of scores, and a second score table with an extra
 * user column.
 */
package com.fenleza.brain_exercises;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public
class DB extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "sys.db";
	public DB(Context context) {super(context, DATABASE_NAME, null, DATABASE_VERSION);}
	@Override
	public void onCreate(SQLiteDatabase sql) {
		// Create Tables
		sql.execSQL("CREATE TABLE IF NOT EXISTS `sys_user` ("
			+ " `UsrID` INTEGER PRIMARY KEY,"
			+ " `UsrType` INTEGER," // max = 1 (full version user), 0 (basic version user), min = -1 (demo mode or not registered user)
			+ " `UsrSettings` TEXT,"
			+ " `UsrName` TEXT,"
			+ " `UsrMobile` TEXT,"
			+ " `UsrEMail` TEXT);");
		// Seeds exactly one user row. Query updates sys_user with no WHERE clause, so it relies on
		// this being the only row.
		ContentValues new_row = new ContentValues();
		new_row.put("UsrID", 0);
		new_row.put("UsrType", 0);
		new_row.put("UsrSettings", "");
		new_row.put("UsrName", "");
		new_row.put("UsrEMail", "");
		new_row.put("UsrMobile", "");
		sql.insert("sys_user", null, new_row);
		sql.execSQL("CREATE TABLE IF NOT EXISTS `sys_score` ("
				+ " `ScrDate` DATETIME,"
				+ " `ScrGame` TEXT,"
			+ " `ScrMark` INTEGER);");
        sql.execSQL("CREATE TABLE IF NOT EXISTS `sys_global_score` ("
                + " `ScrDate` DATETIME,"
                + " `ScrGame` TEXT,"
                + " `ScrMark` INTEGER,"
                + " `ScrUser` TEXT);");
	}
	@Override
	public void onUpgrade(SQLiteDatabase sql, int old_ver, int new_ver) {
		// Only the user table is dropped, which resets it to the seeded row. The score tables keep
		// their data because onCreate uses IF NOT EXISTS.
		sql.execSQL("DROP TABLE IF EXISTS `sys_user`");
		onCreate(sql);
	}
}
