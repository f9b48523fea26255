/*
 * Handles the promotion dialog's positive button. It passes url to AppActions.openLink, then
 * stores Long.MAX_VALUE as the promotion time, so the time check in showPendingDialog never passes
 * again.
 */
package com.drasator.promo.dialogs;

import android.content.Context;
import android.content.DialogInterface;

class PromoClickListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final String url;

    PromoClickListener(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppActions.openLink(context, true, url);
        RatingDialogs.prefStore.putLong("PREF_SHOW_PROMOTE_DIALOG_AFTER3", Long.MAX_VALUE);
    }
}
