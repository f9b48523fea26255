/*
 * Shows the preference screen inflated from R.xml.settings; PreferenceActivity writes each changed
 * value to the default shared preferences itself.
 */
package com.allelix.tools.incognito;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the "ask before deleting" preference in the default shared preferences, where
 * DeleteHistoryTask reads it.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
