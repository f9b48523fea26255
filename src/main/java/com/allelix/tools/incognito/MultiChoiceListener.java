/*
 * Keeps the shared checked array in step with the delete dialog's checkboxes, so the confirm
 * listener reads the choices made before delete is pressed.
 */
package com.allelix.tools.incognito;

import android.content.DialogInterface;

class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	private final boolean[] checkedItems;

	final HistoryFragment fragment;

	MultiChoiceListener(HistoryFragment fragment, boolean[] checkedItems) {
		this.fragment = fragment;
		this.checkedItems = checkedItems;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		checkedItems[which] = isChecked;
	}
}
