/*
 * Handles the share dialog's positive button. It stores Long.MAX_VALUE as the share time, so the
 * share check in showPendingDialog never passes again, then calls AppActions.shareApp.
 */
package com.drasator.promo.dialogs;

import android.content.Context;
import android.content.DialogInterface;

class ShareClickListener implements DialogInterface.OnClickListener {

    private final Context context;

    ShareClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        RatingDialogs.prefStore.putLong("PREF_SHOW_SHARE_DIALOG_AFTER3"
                                                , Long.MAX_VALUE);
        AppActions.shareApp(context);
    }
}
