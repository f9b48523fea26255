/*
 * Lists the call-log or SMS entries whose date falls inside one session's window and lets the user
 * delete them. logType picks the source: 0 for calls, 1 for SMS. setLogType closes the current
 * cursor, builds a new adapter from a fresh provider query, and either shows it in the list or
 * shows the empty view. Tapping a row unchecks it and records its id in keptIds; deleteSelected
 * then removes every entry in the window except those ids and reloads.
 */
package com.allelix.tools.incognito;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v4.util.IntKeyMap;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LogsFragment extends Fragment implements AdapterView.OnItemClickListener {
	
	AdView adView;
	private ListView listView;
	private TextView emptyView;
	/**
	 * Any value other than 0 or 1 produces no adapter and no deletion.
	 */
	int logType;
	IntKeyMap callIcons;
	IntKeyMap smsIcons;
	/**
	 * Holds the ids of rows the user unchecked; null means every row in the window is selected for
	 * deletion.
	 */
	private List keptIds;
	long startTime;
	long endTime;

	private void initCallIcons() {
		if (callIcons == null) {
			callIcons = new IntKeyMap();
			callIcons.put(CallLog.Calls.MISSED_TYPE, 
					android.R.drawable.sym_call_missed);
			callIcons.put(CallLog.Calls.OUTGOING_TYPE, 
					android.R.drawable.sym_call_outgoing);
			callIcons.put(CallLog.Calls.INCOMING_TYPE, 
					android.R.drawable.sym_call_incoming);
		}
	}

	private void initSmsIcons() {
		if (smsIcons == null) {
			smsIcons = new IntKeyMap();
			smsIcons.put(1, R.drawable.ic_received);
			smsIcons.put(2, R.drawable.ic_sent);
		}
	}

	private SimpleCursorAdapter createCallAdapter() {
		SimpleCursorAdapter adapter = null;
		Context context = getActivity();

		if (context != null) {
			Uri uri = CallLog.Calls.CONTENT_URI;
			String[] projection = { BaseColumns._ID, 
					CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE };
			// Both bounds are inclusive; with start 1000 and end 5000 the selection reads date >=
			// 1000 AND date <= 5000.
			String selection = String.format("%s >= %s AND %s <= %s", 
				CallLog.Calls.DATE, startTime, CallLog.Calls.DATE, endTime);
			Cursor cursor = context.getContentResolver().query(uri, 
					projection, selection, null, null);

			if (cursor != null) {
				// An empty result closes the cursor and returns null, so updateAdapter shows the
				// empty view; a non-empty cursor is owned by the adapter from here on.
				if (cursor.getCount() != 0) {
					if (cursor.moveToFirst()) {
						// The number column is bound twice: to tvName, where the binder turns it
						// into a contact name, and to tvNumber, which the adapter fills as plain
						// text.
						adapter = new SimpleCursorAdapter(context, 
							R.layout.dialog_list_view_item_layout, 
							cursor, new String[] { CallLog.Calls.NUMBER, 
							CallLog.Calls.TYPE, CallLog.Calls.NUMBER, 
							CallLog.Calls.DATE }, new int[] { R.id.tvName, 
							R.id.ivType, R.id.tvNumber, R.id.tvDate }, 
							0);
						String defaultName = getString(android.R.string.unknownName);
						adapter.setViewBinder(new CallViewBinder(this, context, defaultName));
					}
				} else {
					cursor.close();
				}
			}
		}

		return adapter;
	}

	private SimpleCursorAdapter createSmsAdapter() {
		SimpleCursorAdapter adapter = null;
		Context context = getActivity();

		if (context != null) {
			Uri uri = Uri.parse("content://sms/");
			String[] projection = { BaseColumns._ID, 
					"address", "type", "date" };
			String selection = String.format("%s >= %s AND %s <= %s", 
				"date", startTime, "date", endTime);
			Cursor cursor = context.getContentResolver().query(uri, 
					projection, selection, null, null);

			if (cursor != null) {
				if (cursor.getCount() != 0) {
					if (cursor.moveToFirst()) {
						// The address column feeds both the name view and the number view, as in
						// the call adapter; the column and view arrays must stay in matching
						// order.
						adapter = new SimpleCursorAdapter(context, 
							R.layout.dialog_list_view_item_layout, 
							cursor, new String[] { "address", "address", 
							"date", "type" }, new int[] { R.id.tvName, 
							R.id.tvNumber, R.id.tvDate, R.id.ivType }, 
							0);
						String defaultName = getString(android.R.string.unknownName);
						adapter.setViewBinder(new SmsViewBinder(this, context, defaultName));
					}
				} else {
					cursor.close();
				}
			}
		}

		return adapter;
	}

	private void loadAd() {
		adView.setAdListener(new AdVisibilityListener(this));
		adView.loadAd(new AdRequest.Builder().build());
	}

	private void deleteFromProvider() {
		Uri uri = null;
		
		switch (logType) {
			case 0:
				uri = CallLog.Calls.CONTENT_URI;
				break;
			case 1:
				uri = Uri.parse("content://sms/");
				break;
		}
		
		if (uri != null) {
			String selection = null;
			
			// Entries in keptIds were unchecked by the user and are kept
			if (keptIds != null && !keptIds.isEmpty()) {
				StringBuffer sb = new StringBuffer();
				
				for (Iterator iterator = keptIds.iterator(); iterator.hasNext();) {
					Long id = (Long) iterator.next();
					if (sb.toString().isEmpty()) sb.append(id);
					else sb.append("," + id);
				}
				
				// With kept ids 4 and 9, this becomes date >= start AND date <= end AND _id NOT IN
				// (4,9), so only rows that are still checked are removed.
				selection = String.format("%s >= %s AND %s <= %s AND %s NOT IN (%s)", 
					CallLog.Calls.DATE, startTime, CallLog.Calls.DATE, endTime, 
					BaseColumns._ID, sb.toString());
			} else {
				selection = String.format("%s >= %s AND %s <= %s", 
					CallLog.Calls.DATE, startTime, CallLog.Calls.DATE, endTime);
			}

			Context context = getActivity();
			
			if (context != null) {
				context.getContentResolver().delete(uri, selection, null);
			}
		}
	}

	private void updateAdapter(SimpleCursorAdapter adapter) {
		// An adapter with zero rows is treated like null, and the click listener is detached so an
		// empty list takes no taps.
		if (adapter != null && adapter.getCount() != 0) {
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			emptyView.setVisibility(View.GONE);
		} else {
			listView.setAdapter(null);
			listView.setOnItemClickListener(null);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_logs, 
				container, false);
		adView = (AdView)view.findViewById(R.id.adView);
		listView = (ListView)view.findViewById(R.id.lv_items);
		emptyView = (TextView)view.findViewById(R.id.tv_empty_view);
		return view;
	}
	
	public void setLogType(int type) {
		// Unchecked ids refer to rows of the previous list, so they are dropped before the new
		// list loads.
		if (keptIds != null) {
			keptIds.clear();
			keptIds = null;
		}

		// The shown adapter's cursor is closed before the list gets a new one.
		SimpleCursorAdapter oldAdapter = (SimpleCursorAdapter) listView.getAdapter();
		if (oldAdapter != null)
			oldAdapter.changeCursor(null);

		logType = type;
		SimpleCursorAdapter adapter = createAdapter();
		updateAdapter(adapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadAd();
		// The icon maps are filled before setLogType(0) builds the first adapter, because the
		// binders look icons up in them.
		initCallIcons();
		initSmsIcons();
		setLogType(0);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		CheckBox selected = (CheckBox) view.findViewById(R.id.cb_selected);

		// Checked rows are the ones to delete; each tap flips the box and keeps keptIds in step,
		// adding the id on uncheck and removing it on recheck.
		if (selected.isChecked()) {
			if (keptIds == null) {
				keptIds = new ArrayList();
			}

			keptIds.add(id);
			selected.setChecked(false);
		} else {
			if (keptIds != null) {
				// id is autoboxed to Long, so remove(Object) removes the matching id rather than
				// an element at an index.
				keptIds.remove(id);
			}

			selected.setChecked(true);
		}
	}
	
	/**
	 * Rereads the window from the arguments on every reload, which sets the startTime and endTime
	 * that deleteFromProvider later uses.
	 */
	SimpleCursorAdapter createAdapter() {
		SimpleCursorAdapter adapter = null;
		Bundle bundle = getArguments();

		if (bundle != null) {
			startTime = bundle.getLong("PREF_INCOGNITO_MODE_START_TIME");
			endTime = bundle.getLong("PREF_INCOGNITO_MODE_STOP_TIME");

			switch (logType) {
				case 0:
					adapter = createCallAdapter();
					break;
				case 1:
					adapter = createSmsAdapter();
					break;
			}
		}

		return adapter;
	}
	
	public void deleteSelected() {
		SimpleCursorAdapter adapter = (SimpleCursorAdapter) listView.getAdapter();

		// Nothing is deleted when the list is empty; after a delete, setLogType reloads the same
		// type so the list and keptIds match the provider again.
		if (adapter != null && adapter.getCount() != 0) {
			switch (logType) {
				case 0:
				case 1:
					deleteFromProvider();
					setLogType(logType);
					break;
			}
		}
	}
}
