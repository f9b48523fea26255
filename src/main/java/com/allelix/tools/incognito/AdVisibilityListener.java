/*
 * Makes the fragment's ad view visible only once an ad has loaded, through the listener that
 * LogsFragment.loadAd installs.
 */
package com.allelix.tools.incognito;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdVisibilityListener extends AdListener {
	
	final LogsFragment fragment;
	
	AdVisibilityListener(LogsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAdLoaded() {
		fragment.adView.setVisibility(View.VISIBLE);
	}
}
