package com.allelix.tools.incognito;

import android.view.View;

import com.google.android.gms.ads.a_2;

/**
 * Makes the fragment's banner visible only when this callback runs.
 */
class AdVisibilityListener extends a_2 {
	
	final LogsFragment fragment;
	
	AdVisibilityListener(LogsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.adView.setVisibility(View.VISIBLE);
	}
}
