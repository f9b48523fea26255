/*
 * Opens the logs screen for a tapped session. It looks up the start and stop times by the row id,
 * which the cursor adapter takes from the _id column. A session with no stored times is ignored.
 */
package com.allelix.tools.incognito;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final HistoryFragment fragment;

	HistoryItemClickListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		long[] times = new HistoryDb(fragment.getActivity()).getSessionTimes(fragment.database, id);

		if (times != null) {
			fragment.openLogs(fragment.getActivity(), id, times[0], times[1]);
		}
	}
}
