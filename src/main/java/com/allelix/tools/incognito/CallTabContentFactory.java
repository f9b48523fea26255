/*
 * Gives the call tab an empty view of its own; the log list that is actually shown comes from the
 * single LogsFragment shared by both tabs.
 */
package com.allelix.tools.incognito;

import android.view.View;
import android.widget.TabHost;

class CallTabContentFactory implements TabHost.TabContentFactory {
	
	final LogsActivity activity;
	
	CallTabContentFactory(LogsActivity activity) {
		this.activity = activity;
	}

	@Override
	public View createTabContent(String tag) {
		return new View(activity);
	}
}
