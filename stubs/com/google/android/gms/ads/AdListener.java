// Stand-in for the ads SDK, which no registry here serves: not the real SDK, it serves no ads.
package com.google.android.gms.ads;

/**
 * Listener of an ad view; onAdLoaded() is called once an ad has loaded.
 */
public class AdListener {

	public void onAdLoaded() {
	}
}
