/*
 * Closes MainActivity when the user presses a button in the exit dialog that its back-key handler
 * shows; which button was pressed is not checked.
 */
package com.allelix.tools.incognito;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	ExitDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
