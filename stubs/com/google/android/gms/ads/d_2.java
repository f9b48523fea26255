// Stand-in for the ads SDK, which no registry here serves: not the real SDK, it serves no ads.
package com.google.android.gms.ads;

/**
 * Builds an ad request.
 */
public class d_2 {

	public AdRequest a() {
		return new AdRequest();
	}
}
