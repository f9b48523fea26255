// Stand-in for the ads SDK, which no registry here serves: not the real SDK, it serves no ads.
package com.google.android.gms.ads;

/**
 * Listener of an ad view; a() is called once an ad has loaded.
 */
public class AdListener extends a_2 {
}
