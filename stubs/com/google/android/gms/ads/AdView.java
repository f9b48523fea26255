// Stand-in for the ads SDK, which no registry here serves: not the real SDK, it serves no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner that stays empty. A load reports loaded to the listener at once.
 */
public class AdView extends View {

	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Loads the request. */
	public void loadAd(AdRequest request) {
		// Reports loaded at once without fetching; the real SDK reports asynchronously after a
		// fetch.
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

	/** Pauses. */
	public void pause() {
	}

	/** Resumes. */
	public void resume() {
	}

	/** Destroys. */
	public void destroy() {
		listener = null;
	}
}
