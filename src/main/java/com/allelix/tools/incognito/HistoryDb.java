/*
 * Stores incognito sessions as start and end time pairs in one SQLite table with an autoincrement
 * row id. Callers get a database from openDatabase, which returns null on any failure, and pass it
 * to each operation. Each operation returns a neutral value (-1, null or false) when given a null
 * database, so a failed open turns into an empty result. getSessions lists rows with the newest
 * end time first, and getSessionTimes and deleteSession address a row by its _id.
 */
package com.allelix.tools.incognito;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDb extends SQLiteOpenHelper {
	
	private static final String INCOGNITO_DB_NAME = "Incognito.db";
	private static final String INCOGNITO_TABLE_NAME = "INCOGNITO_HISTORY";
	private static final String KEY_ID = "_id";
	private static final String KEY_START_TIME = "START_TIME";
	private static final String KEY_END_TIME = "END_TIME";
	private static final int VERSION = 1;

	public HistoryDb(Context context) {
		super(context, INCOGNITO_DB_NAME, null, VERSION);
	}

	public long addSession(SQLiteDatabase db, long startTime, long endTime) {
		long rowId = -1;
		
		if (db != null) {
			ContentValues values = new ContentValues();
			values.put(KEY_START_TIME, startTime);
			values.put(KEY_END_TIME, endTime);
			rowId = db.insert(INCOGNITO_TABLE_NAME, null, values);
		}
		
		return rowId;
	}

	public Cursor getSessions(SQLiteDatabase db) {
		Cursor cursor = null;

		if (db != null) {
			String sql = String.format("SELECT * FROM %s " + 
				"ORDER BY %s DESC", INCOGNITO_TABLE_NAME, KEY_END_TIME);
			cursor = db.rawQuery(sql, null);
		}

		return cursor;
	}

	public SQLiteDatabase openDatabase(boolean readOnly) {
		SQLiteDatabase db = null;

		try {
			db = readOnly ? getReadableDatabase() : getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return db;
	}

	public boolean deleteSession(SQLiteDatabase db, long rowId) {
		boolean success = false;
		
		if (db != null) {
			int count = db.delete(INCOGNITO_TABLE_NAME, String.format(
					"%s=%s", KEY_ID, rowId), null);
			// A row id that matches nothing gives a count of 0 and so returns false.
			success = count != 0;
		}
		
		return success;
	}

	public long[] getSessionTimes(SQLiteDatabase db, long id) {
		long[] times = null;
		
		if (db != null) {
			String sql = String.format("SELECT * FROM %s WHERE %s=%s", 
					INCOGNITO_TABLE_NAME, KEY_ID, id);
			Cursor cursor = db.rawQuery(sql, null);

			if (cursor != null) {
				try {
					// Returns null when the id has no row; otherwise it returns a two-element
					// array with the start time first and the end time second.
					if (cursor.getCount() != 0) {
						if (cursor.moveToFirst()) {
							int startIndex = cursor.getColumnIndex(KEY_START_TIME);
							int endIndex = cursor.getColumnIndex(KEY_END_TIME);
							times = new long[] { cursor.getLong(startIndex), 
								cursor.getLong(endIndex) };
						}
					}
				} finally {
					if (cursor != null) cursor.close();
				}
			}
		}
		
		return times;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = String.format("CREATE TABLE %s(%s INTEGER PRIMARY KEY " + 
			"AUTOINCREMENT,%s INTEGER,%s INTEGER)", INCOGNITO_TABLE_NAME, KEY_ID, 
				KEY_START_TIME, KEY_END_TIME);

		// The create runs inside a transaction, so it either commits fully or is rolled back by
		// endTransaction.
		try {
			db.beginTransaction();
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Both a downgrade and an upgrade rerun table creation from onCreate instead of migrating
	 * rows.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
