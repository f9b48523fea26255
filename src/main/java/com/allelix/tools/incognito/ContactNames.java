/*
 * Resolves a phone number to a contact display name through the contacts provider. Non-blank
 * results are kept in a static map keyed by the exact number string. Both view binders call it for
 * every name cell they bind, so the map spares repeated provider queries as the list scrolls.
 */
package com.allelix.tools.incognito;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.drasator.promo.dialogs.StringChecks;

import java.util.HashMap;
import java.util.Map;

public class ContactNames {

	/**
	 * Grows for as long as the class is loaded, with no eviction; numbers with no usable name are
	 * never stored, so they are queried again on every call.
	 */
	private static final Map cache = new HashMap();
	
	public static String getContactName(Context context, String number) {
		String name = null;
		
		if (context != null && number != null) {
			String cachedName = (String) cache.get(number);
			
			if (cachedName != null) name = cachedName;
			else {
				String[] projection = { ContactsContract.PhoneLookup.DISPLAY_NAME };
				String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + "=?";
				Cursor cursor = context.getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
						projection, selection, new String[] { number }, null);
				
				if (cursor != null) {
					try {
						if (cursor.getCount() != 0) {
							if (cursor.moveToFirst()) {
								int colIndex = cursor.getColumnIndex(
										ContactsContract.PhoneLookup.DISPLAY_NAME);
								name = cursor.getString(colIndex);
								
								// A blank name is still returned to the caller, but it is not
								// cached.
								if (!StringChecks.isBlank(name)) {
									cache.put(number,  name);
								}
							}
						}
					} finally {
						if (cursor != null) cursor.close();
					}
				}
			}
		}
		
		return name;
	}
}
