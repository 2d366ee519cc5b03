/*
 * Opens the SQLite database for timed notifications. The first open runs NotificationDbDef's
 * create statement, and a version change runs its delete statement and then creates the table
 * again.
 */
package com.mirezo.unity.plugin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database of timed notifications, with the table of NotificationDbDef.
 */
public class NotificationDbHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes the next open call onUpgrade.
	 */
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "Notifications.db";

	public NotificationDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(NotificationDbDef.SQL_CREATE_ENTRIES);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rows are not migrated: the delete runs, then onCreate rebuilds on the same handle.
		db.execSQL(NotificationDbDef.SQL_DELETE_ENTRIES);
		onCreate(db);
	}
}
