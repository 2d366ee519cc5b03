/*
 * Holds the table and column names and the SQL to create or drop the table in which
 * TimedMessageProvider keeps its timed messages.
 */
package com.mirezo.unity.plugin;

import android.provider.BaseColumns;

public final class NotificationDbDef {
	public static abstract class FeedEntry implements BaseColumns{
		public static final String TABLE_NAME="notifications";
		public static final String COLUMN_NAME_TYPE="type";
		public static final String COLUMN_NAME_MSG="message";
		public static final String COLUMN_NAME_DUE="duetime";
		public static final String COLUMN_NAME_REPEAT="repeat";
	}
	private static final String INT_TYPE=" INT";
	private static final String TEXT_TYPE=" TEXT";
	private static final String LONG_TYPE=" BIGINT";
	private static final String COMMA_SEP=",";
	/**
	 * type is the primary key, so each message type has at most one row; duetime is a BIGINT of
	 * epoch milliseconds and repeat the timer period in milliseconds, 0 for none.
	 */
	protected static final String SQL_CREATE_ENTRIES=
		    "CREATE TABLE " + FeedEntry.TABLE_NAME + " (" +
		    FeedEntry.COLUMN_NAME_TYPE + INT_TYPE + COMMA_SEP +
		    FeedEntry.COLUMN_NAME_MSG + TEXT_TYPE + COMMA_SEP +
		    FeedEntry.COLUMN_NAME_DUE + LONG_TYPE + COMMA_SEP +
		    FeedEntry.COLUMN_NAME_REPEAT + INT_TYPE + 
		    ",PRIMARY KEY(" + FeedEntry.COLUMN_NAME_TYPE + " ASC)" +
		    " )";
	protected static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + FeedEntry.TABLE_NAME;
}
