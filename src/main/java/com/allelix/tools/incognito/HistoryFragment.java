/*
 * Lists past incognito sessions from a local history database and switches incognito mode on and
 * off. Switching on stores a start time and posts a persistent notification. Switching off stores
 * a stop time, removes the notification and runs a background task that records the session and
 * may delete call and SMS entries from that period. The list uses a cursor adapter with a custom
 * binder that counts log entries for each session; a tap opens the logs screen and a long press
 * offers deletion. The open database and cursor are fields shared with the listeners and the task;
 * they are replaced on each reload and closed in onDestroy.
 */
package com.allelix.tools.incognito;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drasator.promo.dialogs.PrefStore;
import com.drasator.promo.dialogs.RatingDialogs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HistoryFragment extends Fragment {
	/**
	 * Created in onActivityCreated, so toggleIncognito and the deletion task depend on the
	 * activity having been created first.
	 */
	PrefStore prefs;

	private SimpleCursorAdapter adapter;
	private ListView listView;
	private TextView emptyView;

	AdView adView;
	
	/**
	 * Current sessions cursor, also read by the view binder; closed whenever a new one replaces
	 * it.
	 */
	Cursor cursor;
	SQLiteDatabase database;

	/**
	 * Returns the number of call log entries (type 0) or SMS messages (any other type) dated
	 * within startTime to endTime, both ends included. A detached fragment or a null query cursor
	 * gives 0. For example, startTime 1000 and endTime 2000 build the filter date>=1000 AND
	 * date<=2000.
	 */
	int countLogs(int type, long startTime, long endTime) {
		Context context = getActivity();

		if (context == null)
			return 0;

		Uri uri;
		Cursor logCursor = null;

		// type 0 counts call log entries, any other value counts SMS messages
		if (type == 0) {
			uri = CallLog.Calls.CONTENT_URI;
		} else {
			uri = Uri.parse("content://sms/");
		}

		String where = CallLog.Calls.DATE + ">=" + startTime + " AND " + CallLog.Calls.DATE
				+ "<=" + endTime;

		// The finally block closes the cursor on every path, including after the count has been
		// returned.
		try {
			logCursor = context.getContentResolver().query(uri,
					new String[] { "_id" }, where, null, null);

			if (logCursor != null) {
				return logCursor.getCount();
			} else {
				return 0;
			}
		} finally {
			if (logCursor != null) {
				logCursor.close();
			}
		}
	}

	/**
	 * Deletes call log entries in [startTime, stopTime], both ends inclusive, through the given
	 * context, so it also runs while the fragment is detached.
	 */
	void deleteCallLogs(Context context, long startTime, long stopTime) {
		String where = String.format("%s >= %s AND %s <= %s",
				CallLog.Calls.DATE, startTime, CallLog.Calls.DATE, stopTime);

		context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, where, null);
	}

	/**
	 * Both boxes start checked; the same array goes to both listeners, so the confirm listener
	 * sees the user's latest choices.
	 */
	void showDeleteDialog(Context context, final long sessionNo) {
		final boolean[] checkedItems = { true, true };

		CharSequence[] items = new CharSequence[] {
				context.getString(R.string.call) + " " + getString(R.string.logs),
				context.getString(R.string.sms) + " " + getString(R.string.logs) };

		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.delete))
				.setMultiChoiceItems(items, checkedItems,
						new MultiChoiceListener(this, checkedItems))
				.setPositiveButton(getString(R.string.delete),
						new DeleteConfirmListener(this, context, sessionNo,
								checkedItems))
				.setNegativeButton(context.getString(android.R.string.cancel),
						null).create().show();
	}

	/**
	 * onActivityResult matches request code 1 and refreshes the list when the logs screen returns.
	 */
	void openLogs(Context context, long id, long startTime, long stopTime) {
		Intent i = new Intent(context, LogsActivity.class);
		i.putExtra("SESSION_NO", id);
		i.putExtra("PREF_INCOGNITO_MODE_START_TIME", startTime);
		i.putExtra("PREF_INCOGNITO_MODE_STOP_TIME", stopTime);
		startActivityForResult(i, 1);
	}

	private void loadAd(View view) {
		adView = (AdView) view.findViewById(R.id.adView);
		adView.setAdListener(new AdLoadListener(this));

		adView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Uses the same inclusive date range as deleteCallLogs, applied to the SMS provider; the
	 * filter reuses the call log's date column name.
	 */
	void deleteSmsLogs(Context context, long startTime, long stopTime) {
		String where = String.format("%s >= %s AND %s <= %s", CallLog.Calls.DATE,
				startTime, CallLog.Calls.DATE, stopTime);
		Uri uri = Uri.parse("content://sms/");
		context.getContentResolver().delete(uri, where, null);
	}

	private void initViews(View view) {
		loadAd(view);

		listView = (ListView) view.findViewById(R.id.lvHistory);
		emptyView = (TextView) view.findViewById(R.id.tv_empty_view);

		loadHistory();
	}

	/**
	 * true sets the start time and false sets the stop time, each to the current wall-clock time;
	 * the other time keeps its stored value. The preferences are written before the detach check,
	 * so the mode changes even when there is no activity.
	 */
	private void setIncognitoMode(boolean value) {
		String key;
		
		if (value) {
			key = "PREF_INCOGNITO_MODE_START_TIME";
		} else {
			key = "PREF_INCOGNITO_MODE_STOP_TIME";
		}
		
		prefs.putLong(key, System.currentTimeMillis());

		prefs.putBoolean("PREF_INCOGNITO_MODE", value);

		Context context = getActivity();
		if (context == null)
			return;

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		if (nm == null)
			return;

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setContentTitle(getString(R.string.app_name));
		builder.setContentText(getString(R.string.incognito_is_running));
		builder.setContentIntent(PendingIntent.getActivity(context, 0,
				new Intent(context, MainActivity.class), 0));

		// Both branches use id 1. The start notification cannot be cleared by the user; stopping
		// posts the stopping ticker and then cancels id 1.
		if (value) {
			builder.setTicker(getString(R.string.starting_incognito) + "...");
			Notification notification = builder.build();
			notification.flags |= Notification.FLAG_NO_CLEAR;
			nm.notify(1, notification);
		} else {
			builder.setTicker(getString(R.string.stopping_incognito) + "...");
			nm.notify(1, builder.build());
			nm.cancel(1);
		}
	}

	private void setEmptyVisible(boolean value) {
		if (value)
			emptyView.setVisibility(View.VISIBLE);
		else
			emptyView.setVisibility(View.GONE);
	}

	/**
	 * Reuses the existing adapter and database when both are set, swapping in a fresh sessions
	 * cursor. If either is missing, or the query returns null, it falls back to a full
	 * loadHistory.
	 */
	final void refreshHistory() {
		// The old cursor is closed here because swapCursor hands it back without closing it.
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}

		if (adapter != null && database != null) {
			cursor = new HistoryDb(getActivity()).getSessions(database);

			if (cursor == null) {
				loadHistory();
			} else {
				if (cursor.getCount() == 0) {
					setEmptyVisible(true);
				} else {
					setEmptyVisible(false);
				}
				
				adapter.swapCursor(cursor);
				adapter.notifyDataSetChanged();
			}
		} else {
			loadHistory();
		}
	}

	/**
	 * The database opened here is kept in a field, shared with the listeners and closed when this
	 * runs again or in onDestroy().
	 * With no sessions the adapter stays null, so a later refreshHistory rebuilds everything.
	 */
	private void loadHistory() {
		String[] from;
		int[] to;

		if (listView == null) {
			setEmptyVisible(true);
			return;
		}

		HistoryDb historyDb = new HistoryDb(getActivity());
		if (database != null)
			database.close();
		database = historyDb.openDatabase(false);

		if (database == null) {
			setEmptyVisible(true);
			return;
		}

		cursor = historyDb.getSessions(database);

		if (cursor == null || cursor.getCount() == 0) {
			if (cursor != null)
				cursor.close();

			setEmptyVisible(true);
			return;
		}

		setEmptyVisible(false);

		// The three END_TIME entries feed the end time view and both count views; the binder reads
		// START_TIME itself to build each count range.
		from = new String[] { "_id",
				"START_TIME",
				"END_TIME",
				"END_TIME",
				"END_TIME" };

		to = new int[] { R.id.tv_incognito_history_number, R.id.tv_start_time,
				R.id.tv_end_time, R.id.tv_call_logs_num, R.id.tv_sms_logs_num };

		adapter = new SimpleCursorAdapter(getActivity(),
				R.layout.history_list_view_item_layout, cursor, from, to, 0);

		adapter.setViewBinder(new HistoryViewBinder(this));

		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		listView.setOnItemLongClickListener(new HistoryItemLongClickListener(
				this));
		listView.setAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, container, false);

		initViews(view);

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 is the logs screen started by openLogs, so the sessions are reloaded after it
		// returns.
		switch (requestCode) {
		case 1:
			refreshHistory();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		prefs = new PrefStore(getActivity());
		
		RatingDialogs.showPendingDialog(getActivity(), "App Locker",
				"com.allelix.android.tools.applock");
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
	}

	@Override
	public void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null)
			adView.destroy();
		if (cursor != null)
			cursor.close();
		if (database != null)
			database.close();
		super.onDestroy();
	}

	/**
	 * Reads the running flag and then flips it. When stopping, setIncognitoMode writes the stop
	 * time before the task starts, since the task reads both times from preferences.
	 */
	public void toggleIncognito() {
		// If Incognito mode is already running

		boolean isRunning = prefs.getBoolean("PREF_INCOGNITO_MODE",
				false);

		if (isRunning) {
			setIncognitoMode(false);
			new DeleteHistoryTask(this).execute();
		} else {
			setIncognitoMode(true);
		}
	}
}
