/*
 * Shows the fragment's ad view once an ad has loaded; until then its visibility stays as the
 * layout sets it.
 */
package com.allelix.tools.incognito;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdLoadListener extends AdListener {
	final HistoryFragment fragment;

	AdLoadListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAdLoaded() {
		fragment.adView.setVisibility(View.VISIBLE);
	}
}
