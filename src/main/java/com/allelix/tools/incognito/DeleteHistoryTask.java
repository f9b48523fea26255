/*
 * Runs when incognito mode stops, first showing a progress dialog on the UI thread. In the
 * background it records the incognito period as a new history session and, unless the user asked
 * to confirm first, deletes call and SMS entries in that period. When done it either opens the
 * logs screen for the new session, so the user chooses what to delete, or shows a success toast.
 * It refreshes the history list in both cases. The start and stop times come from preferences that
 * the fragment writes before it executes the task.
 */
package com.allelix.tools.incognito;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.drasator.promo.dialogs.PrefStore;

class DeleteHistoryTask extends AsyncTask<Void, Void, Long> {
	final HistoryFragment fragment;

	/**
	 * Set in the background and read in onDeleted; the preference defaults to true, so with no
	 * stored choice nothing is deleted automatically.
	 */
	private boolean askBeforeDeleting;
	ProgressDialog progressDialog;
	// Taken on the UI thread, so the background work still has it if the fragment detaches.
	private FragmentActivity activity;

	DeleteHistoryTask(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	private void setProgressMessage(String message) {
		// The progress dialog is a view and must be changed on the UI thread, so the message
		// change is posted to that thread.
		activity.runOnUiThread(new ProgressMessageUpdater(this, message));
	}

	protected Long deleteHistory(Void... voids) {
		long startTime = fragment.prefs.getLong("PREF_INCOGNITO_MODE_START_TIME", 0);
		long stopTime = fragment.prefs.getLong("PREF_INCOGNITO_MODE_STOP_TIME", 0);

		PrefStore prefs = new PrefStore(activity);

		askBeforeDeleting = prefs.getBoolean(
				activity.getString(R.string.pref_ask_before_deleting), true);

		if (!askBeforeDeleting) {

			setProgressMessage(activity.getString(R.string.deleting_history));

			fragment.deleteCallLogs(activity, startTime, stopTime);
			fragment.deleteSmsLogs(activity, startTime, stopTime);
		}

		HistoryDb dbHandler = new HistoryDb(activity);
		// The session is stored whether or not logs were deleted. onDeleted treats -1 as no
		// session. The task opens its own database, as the fragment closes its one on destroy.
		long sessionNo = dbHandler.addSession(dbHandler.openDatabase(false), startTime, stopTime);
		dbHandler.close();
		return sessionNo;
	}

	protected void onDeleted(Long sessionNo) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		FragmentActivity activity = fragment.getActivity();
		if (activity == null)
			return;

		if (askBeforeDeleting) {
			if (sessionNo != -1) {
				fragment.openLogs(
						activity,
						sessionNo,
						fragment.prefs.getLong(
								"PREF_INCOGNITO_MODE_START_TIME", 0),
						fragment.prefs.getLong(
								"PREF_INCOGNITO_MODE_STOP_TIME", 0));
			}
		} else {
			Toast.makeText(activity,
					fragment.getString(R.string.deleted_successfully),
					Toast.LENGTH_SHORT).show();
		}

		fragment.refreshHistory();
	}

	@Override
	protected Long doInBackground(Void... params) {
		return deleteHistory(params);
	}

	@Override
	protected void onPostExecute(Long result) {
		onDeleted(result);
	}

	@Override
	protected void onPreExecute() {
		activity = fragment.getActivity();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(fragment.getString(R.string.loading) + "...");
		progressDialog.show();
	}
}
