/*
 * Handles the confirm button of the fragment's delete dialog. It looks up the session's start and
 * stop times and deletes the call and SMS entries in that range that the user left checked. It
 * then removes the session row and refreshes the list. The checked flags are read when the button
 * is clicked, from the array that the dialog's multi-choice listener updates.
 */
package com.allelix.tools.incognito;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final long sessionNo;
	private final boolean[] checkedItems;

	final HistoryFragment fragment;

	DeleteConfirmListener(HistoryFragment fragment, Context context,
			long sessionNo, boolean[] checkedItems) {

		this.fragment = fragment;
		this.context = context;
		this.sessionNo = sessionNo;
		this.checkedItems = checkedItems;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With no stored times for the session, log deletion is skipped, but the session row is
		// still deleted below.
		long[] times = new HistoryDb(context).getSessionTimes(fragment.database, sessionNo);

		if (times != null) {
			// Indexes 0 and 1 follow the order of the dialog items: call logs first, then SMS.
			if (checkedItems[0]) { // if delete call logs request
				fragment.deleteCallLogs(context, times[0], times[1]);
				String message = fragment.getString(R.string.call)
						+ " " + fragment.getString(R.string.logs) + " "
						+ fragment.getString(R.string.deleted_successfully);
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}

			if (checkedItems[1]) { // if delete sms logs request
				fragment.deleteSmsLogs(context, times[0], times[1]);
				String message = fragment.getString(R.string.sms)
						+ " " + fragment.getString(R.string.logs) + " "
						+ fragment.getString(R.string.deleted_successfully);
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		}

		boolean deleted = new HistoryDb(fragment.getActivity()).deleteSession(
				fragment.database, sessionNo);

		String message = fragment.getString(R.string.session) + " ";

		if (deleted) {
			message += fragment.getString(R.string.deleted_successfully);
		} else {
			message += fragment.getString(R.string.deletion_failed);
		}

		Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
		fragment.refreshHistory();
	}

}
