// Stand-in for the ads SDK, which no registry here serves: not the real SDK, it serves no ads.
package com.google.android.gms.ads;

/**
 * A request for an ad, built by AdRequest.Builder.
 */
public final class AdRequest {

	AdRequest() {
	}

	/**
	 * Builds an ad request.
	 */
	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
