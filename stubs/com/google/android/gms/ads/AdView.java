// Stand-in for the ads SDK, which no registry here serves: not the real SDK, it serves no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner that stays empty. A load reports loaded to the listener at once.
 */
public class AdView extends View {

	private a_2 listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(a_2 listener) {
		this.listener = listener;
	}

	/** Loads the request. */
	public void a(AdRequest request) {
		if (listener != null) {
			listener.a();
		}
	}

	/** Pauses. */
	public void b() {
	}

	/** Resumes. */
	public void c() {
	}

	/** Destroys. */
	public void a() {
		listener = null;
	}
}
