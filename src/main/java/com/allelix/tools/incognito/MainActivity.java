/*
 * Main screen that hosts HistoryFragment and runs the incognito on/off toggle from the action bar.
 * The menu icon and title are rebuilt from the stored PREF_INCOGNITO_MODE flag. A toggle through
 * the fragment is followed by supportInvalidateOptionsMenu, so the menu redraws with the new
 * state. An interstitial ad is requested at creation and shown on destroy if it has loaded. The
 * back key either finishes at once or, when incognito is off and no ad is ready, asks for
 * confirmation through the exit dialog.
 */
package com.allelix.tools.incognito;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.drasator.promo.dialogs.PrefStore;
import com.drasator.promo.dialogs.PromoDialogs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends ActionBarActivity {
	
	private InterstitialAd interstitialAd;
	
	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}
	
	private boolean isAdReady() {
		return interstitialAd != null && interstitialAd.isLoaded();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		loadInterstitialAd();
		
		// Only on a fresh start; after recreation the fragment manager restores the existing
		// fragment, and adding one again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new HistoryFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		boolean isIncognitoRunning = new PrefStore(this).getBoolean(
			"PREF_INCOGNITO_MODE", false);
		int drawable = R.drawable.incognito_disabled;
		StringBuffer groupTitle = new StringBuffer();
		
		// When incognito is running, the menu shows the launcher icon and a stop title; otherwise
		// it shows the disabled icon and a start title, followed in both cases by the app name.
		if (isIncognitoRunning) {
			drawable = R.drawable.ic_launcher;
			groupTitle.append(getString(R.string.stop));
		} else groupTitle.append(getString(R.string.start));

		groupTitle.append(" ").append(getString(R.string.app_name));
		MenuItem item = menu.findItem(R.id.incognito);
		item.setIcon(drawable);
		item.setTitle(groupTitle.toString());
		return true;
	}
	
	@Override
	protected void onDestroy() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean isIncognitoRunning = new PrefStore(this).getBoolean(
				"PREF_INCOGNITO_MODE", false);

			// Back is always consumed. The activity finishes directly when incognito is running or
			// an ad is ready to show on destroy, so the exit dialog appears only in the remaining
			// case.
			if (isIncognitoRunning) finish();
			else if (isAdReady()) finish();
			else PromoDialogs.showExitDialog(this, 
				new ExitDialogListener(this));
			
			b = true;
		} else b = super.onKeyDown(keyCode, event);
		
		return b;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = false;

		if (item.getItemId() == R.id.incognito) {
			HistoryFragment fragment = (HistoryFragment) getSupportFragmentManager().findFragmentById(
				R.id.container);

			if (fragment != null) {
				fragment.toggleIncognito();
				supportInvalidateOptionsMenu();
			}

			b = true;
		} else if (item.getItemId() == R.id.settings) {
			startActivity(new Intent(this, SettingsActivity.class));
			b = true;
		} else if (item.getItemId() == R.id.more_options) {
			PromoDialogs.showMoreApps(this);
			b = true;
		} else b = super.onOptionsItemSelected(item);

		return b;
	}
}
