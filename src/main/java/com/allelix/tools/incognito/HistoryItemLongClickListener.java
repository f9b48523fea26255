/*
 * A long press on a session opens the fragment's delete dialog for that row id; returning true
 * marks the event as consumed, so no normal click follows.
 */
package com.allelix.tools.incognito;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final HistoryFragment fragment;

	HistoryItemLongClickListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {

		fragment.showDeleteDialog(fragment.getActivity(), id);
		return true;
	}
}
