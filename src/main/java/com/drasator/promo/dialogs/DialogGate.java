/*
 * Answers whether the promotion dialogs may run, by asking the ConnectivityManager for the active
 * network.
 */
package com.drasator.promo.dialogs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DialogGate {

    /**
     * The rating, share and promotion dialogs lead to the store or to sharing, so they are allowed
     * only while the device has a connected network.
     */
    public static boolean isAllowed(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both end in false, so callers need no null
        // checks.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
