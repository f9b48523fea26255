/*
 * Handles the share dialog's later button by setting the stored share time to two days from now,
 * which delays the next share dialog.
 */
package com.drasator.promo.dialogs;

import android.content.DialogInterface;

import java.util.Calendar;

class ShareLaterListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 2);
        RatingDialogs.prefStore.putLong("PREF_SHOW_SHARE_DIALOG_AFTER3"
                            , cal.getTimeInMillis());
    }
}
