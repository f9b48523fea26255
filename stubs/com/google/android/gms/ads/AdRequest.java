// Stand-in for the ads SDK, which no registry here serves: not the real SDK, it serves no ads.
package com.google.android.gms.ads;

/**
 * A request for an ad, built by d_2.
 */
public final class AdRequest {

	AdRequest() {
	}
}
