/*
 * Handles the rating dialog's positive button. It stores Long.MAX_VALUE as the rating time, so the
 * rating check never passes again, then calls AppActions.rateApp.
 */
package com.drasator.promo.dialogs;

import android.content.Context;
import android.content.DialogInterface;

class RateClickListener implements DialogInterface.OnClickListener {

    private final Context context;

    RateClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        RatingDialogs.prefStore.putLong("PREF_SHOW_RATE_DIALOG_AFTER3", Long.MAX_VALUE);
        AppActions.rateApp(context);
    }
}
