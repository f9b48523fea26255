// Stand-in for the phone's call log, SMS and contacts providers, which the host lacks: not the
// device's providers, only the columns the app uses, kept in an in-memory SQLite database.
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Register it under the authority call_log, sms or com.android.contacts; each registered instance
 * uses the table named after its authority: call_log (_id, number, type, date), sms (_id, address,
 * type, date) or com.android.contacts (_id, data1 as the phone number, display_name).
 */
public class PhoneProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE call_log(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "number TEXT, type INTEGER, date INTEGER)");
				db.execSQL("CREATE TABLE sms(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "address TEXT, type INTEGER, date INTEGER)");
				db.execSQL("CREATE TABLE \"com.android.contacts\"(_id INTEGER PRIMARY KEY "
						+ "AUTOINCREMENT, data1 TEXT, display_name TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		return true;
	}

	private static String table(Uri uri) {
		return "\"" + uri.getAuthority() + "\"";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type, unlike the device's providers.
		return null;
	}
}
