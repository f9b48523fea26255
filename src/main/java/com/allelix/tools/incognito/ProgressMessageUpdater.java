/*
 * Posted to the UI thread by the deletion task to change the progress dialog's text; it does
 * nothing when the dialog is missing or not showing.
 */
package com.allelix.tools.incognito;

class ProgressMessageUpdater implements Runnable {
	private final String message;
	final DeleteHistoryTask task;

	ProgressMessageUpdater(DeleteHistoryTask task, String message) {
		this.task = task;
		this.message = message;
	}

	@Override
	public void run() {
		if (task.progressDialog != null && task.progressDialog.isShowing()) {
			task.progressDialog.setMessage(message);
		}
	}
}
