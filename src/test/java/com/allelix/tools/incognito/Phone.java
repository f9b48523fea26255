/*
 * Registers PhoneProvider under the call log, SMS and contacts authorities and offers one-line
 * inserts and a date dump over them, so tests seed and inspect phone data through the same
 * ContentResolver the app queries. install() must run before the other methods. Each registration
 * gets its own in-memory database, so rows inserted under one authority are visible only there.
 */
package com.allelix.tools.incognito;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import phone.PhoneProvider;

/**
 * Registers the stand-in providers of stubs/ in the host and puts entries in them.
 */
final class Phone {
	/**
	 * Its authority, sms, picks the provider's sms table; the trailing path plays no part in that.
	 */
	static final Uri SMS = Uri.parse("content://sms/");

	static void install() {
		Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
		Robolectric.setupContentProvider(PhoneProvider.class, "sms");
		Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
	}

	static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/**
	 * Columns match the provider's call_log table; type takes the CallLog.Calls constants, and
	 * date is compared against the session start and end times.
	 */
	static void call(String number, int type, long date) {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, number);
		values.put(CallLog.Calls.TYPE, type);
		values.put(CallLog.Calls.DATE, date);
		resolver().insert(CallLog.Calls.CONTENT_URI, values);
	}

	/**
	 * type is stored as given; JobsTest shows type 1 with the received icon.
	 */
	static void sms(String address, int type, long date) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("type", type);
		values.put("date", date);
		resolver().insert(SMS, values);
	}

	/**
	 * These constants name the data1 and display_name columns that the contacts table defines.
	 */
	static void contact(String number, String name) {
		ContentValues values = new ContentValues();
		values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
		values.put(ContactsContract.PhoneLookup.DISPLAY_NAME, name);
		resolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
	}

	/** The dates left in a provider, in insertion order. */
	static String dates(Uri uri) {
		StringBuilder dates = new StringBuilder();
		// Ordering by the autoincrement _id gives insertion order; an empty provider yields an
		// empty string.
		try (Cursor cursor = resolver().query(uri, new String[] { "date" }, null, null, "_id")) {
			while (cursor.moveToNext()) {
				dates.append(dates.length() == 0 ? "" : ",").append(cursor.getLong(0));
			}
		}
		return dates.toString();
	}
}
