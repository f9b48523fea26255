// Stand-in for the ads SDK, which no registry here serves: not the real SDK, it serves no ads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * An interstitial ad. No ad is ever filled here, so it never becomes ready.
 */
public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	/** Sets the ad unit id. */
	public void setAdUnitId(String adUnitId) {
	}

	/** Loads the request; no ad fills it. */
	public void loadAd(AdRequest request) {
	}

	/** Whether an ad is ready to show. */
	public boolean isLoaded() {
		// Always false; the real one turns true after a load.
		return false;
	}

	/** Shows the ad when one is ready. */
	public void show() {
	}
}
