/*
 * Binds one SMS row for LogsFragment's SMS adapter. The address becomes a contact name, with the
 * default name used when no name is found. The date is formatted, and the type view gets the icon
 * from the fragment's smsIcons map. Any other view, such as the number view, makes it return
 * false, so the adapter fills that view with the raw text.
 */
package com.allelix.tools.incognito;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasator.promo.dialogs.TimeFormatter;

class SmsViewBinder implements SimpleCursorAdapter.ViewBinder {

	private final Context context;
	private final String defaultName;
	final LogsFragment fragment;

	SmsViewBinder(LogsFragment fragment, Context context, String defaultName) {
		this.fragment = fragment;
		this.context = context;
		this.defaultName = defaultName;
	}

	@Override
	public boolean setViewValue(View view, Cursor cursor, int i) {
		int id = view.getId();
		boolean b = false;

		if (id == R.id.tvName) {
			String number = cursor.getString(i);
			String name = ContactNames.getContactName(context, number);

			if (name == null) {
				name = defaultName;
			} else if (name.equals(number)) {
				name = defaultName;
			}

			((TextView) view).setText(name);
			b = true;
		} else if (id == R.id.tvDate) {
			((TextView) view).setText(TimeFormatter.formatDateTime(
					cursor.getLong(i)));
			b = true;
		} else if (id == R.id.ivType) {
			((ImageView) view).setImageResource(
					(Integer) fragment.smsIcons.get(cursor.getInt(i)));
			b = true;
		}

		return b;
	}
}
