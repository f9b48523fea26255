/*
 * Handles the rating dialog's later button by setting the stored rating time to two days from now,
 * which delays the next rating dialog.
 */
package com.drasator.promo.dialogs;

import android.content.DialogInterface;

import java.util.Calendar;

class RateLaterListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 2);
        RatingDialogs.prefStore.putLong("PREF_SHOW_RATE_DIALOG_AFTER3", cal.getTimeInMillis());
    }
}
