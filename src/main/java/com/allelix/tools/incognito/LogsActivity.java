/*
 * Hosts the call and SMS log view for one incognito session. onCreate reads the session number and
 * time window from the launching intent and finishes if any of them is missing. It then builds two
 * tabs and places a single LogsFragment in the shared tab content area, with the window as its
 * arguments. Tab changes and the delete menu action are forwarded to that fragment, which picks
 * call logs (tab 0) or SMS (tab 1) by tab index.
 */
package com.allelix.tools.incognito;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;

public class LogsActivity extends ActionBarActivity implements TabHost.OnTabChangeListener {
	
	private long sessionNo;
	private TabHost tabHost;
	
	private void setupTabs() {
		String callLabel = getString(R.string.call);
		String smsLabel = getString(R.string.sms);
		
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();

		// Tab order matters: the call tab is index 0 and the SMS tab is index 1, which matches the
		// logType cases in LogsFragment.
		TabHost.TabSpec callTab = tabHost.newTabSpec(callLabel);
		callTab.setContent(new CallTabContentFactory(this));
		callTab.setIndicator(callLabel);
		tabHost.addTab(callTab);
		
		TabHost.TabSpec smsTab = tabHost.newTabSpec(smsLabel);
		smsTab.setContent(new SmsTabContentFactory(this));
		smsTab.setIndicator(smsLabel);
		tabHost.addTab(smsTab);
		tabHost.setOnTabChangedListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_layout);
		Intent intent = getIntent();

		if (intent != null) {
			sessionNo = intent.getLongExtra("SESSION_NO", -1);
			long startTime = intent.getLongExtra(
				"PREF_INCOGNITO_MODE_START_TIME", -1);
			long stopTime = intent.getLongExtra(
				"PREF_INCOGNITO_MODE_STOP_TIME", -1);

			// getLongExtra returns -1 for an absent extra, so any missing value finishes the
			// activity without showing logs.
			if (sessionNo != -1 && startTime != -1 && stopTime != -1) {
				setTitle(new StringBuilder(getString(R.string.session)) 
					.append(" ").append(sessionNo).toString());

				setupTabs();
				Bundle args = new Bundle();
				args.putLong("PREF_INCOGNITO_MODE_START_TIME", startTime);
				args.putLong("PREF_INCOGNITO_MODE_STOP_TIME", stopTime);
				LogsFragment fragment = new LogsFragment();
				fragment.setArguments(args);
				getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
			} else finish();
		} else finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.logs, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = false;
		
		if (item.getItemId() == R.id.action_delete) {
			LogsFragment fragment = (LogsFragment) getSupportFragmentManager().findFragmentById(
				android.R.id.tabcontent);
			
			// The item is consumed even when no fragment is attached.
			if (fragment != null) fragment.deleteSelected();
			b = true;
		} else b = super.onOptionsItemSelected(item);
		
		return b;
	}

	@Override
	public void onTabChanged(String tabId) {
		LogsFragment fragment = (LogsFragment) getSupportFragmentManager().findFragmentById(
			android.R.id.tabcontent);
		
		if (fragment != null) fragment.setLogType(tabHost.getCurrentTab());
	}
}
