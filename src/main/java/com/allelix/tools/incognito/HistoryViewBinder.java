/*
 * Formats each cell of a history row. The session number is shown as plain text, and the start and
 * end columns as formatted date-times. The two count views show the number of call log or SMS
 * entries between the row's start and end times, queried through the fragment. Returning true for
 * every view stops the adapter's default binding from running.
 */
package com.allelix.tools.incognito;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.TextView;

import com.drasator.promo.dialogs.TimeFormatter;

class HistoryViewBinder implements SimpleCursorAdapter.ViewBinder {
	final HistoryFragment fragment;

	HistoryViewBinder(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	long stopTime, startTime;
	String text;

	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		if (view.getId() == R.id.tv_incognito_history_number) {
			long no = fragment.cursor.getLong(columnIndex);
			((TextView) view).setText(String.valueOf(no));
		} else if (view.getId() == R.id.tv_start_time
				|| view.getId() == R.id.tv_end_time) {

			long timeMillis = cursor.getLong(columnIndex);
			String timeStr = TimeFormatter.formatDateTime(timeMillis);
			((TextView) view).setText(timeStr);
		} else if (view.getId() == R.id.tv_call_logs_num) {

			// The count views are bound to END_TIME, so the column passed in holds the stop time
			// and START_TIME is fetched by name.
			stopTime = cursor.getLong(columnIndex);
			startTime = cursor.getLong(cursor
					.getColumnIndex("START_TIME"));

			text = String.valueOf(fragment.countLogs(0, startTime,
					stopTime));
			((TextView) view).setText(text);
		} else if (view.getId() == R.id.tv_sms_logs_num) {

			stopTime = cursor.getLong(columnIndex);
			startTime = cursor.getLong(cursor
					.getColumnIndex("START_TIME"));

			text = String.valueOf(fragment.countLogs(1, startTime,
					stopTime));
			((TextView) view).setText(text);
		}

		return true;
	}
}
