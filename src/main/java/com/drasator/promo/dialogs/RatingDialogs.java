/*
 * Decides on each showPendingDialog call which, if any, of three dialogs to show: promotion,
 * rating or share. Each dialog has a due time in milliseconds kept through PrefStore. Times are
 * checked in that order, and at most one dialog shows per call. The very first call only schedules
 * the three times and shows nothing. The static prefStore is set here before any dialog is built,
 * and the button listeners write through it.
 */
package com.drasator.promo.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import java.util.Calendar;

public class RatingDialogs {

    /**
     * Replaced on each call that passes the gate. The listeners are created only after it is set.
     */
    static PrefStore prefStore;


    /**
     * Rate now goes to RateClickListener and later goes to RateLaterListener. The window animation
     * is set on the created dialog before it is shown.
     */
    private static void showRateDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.setIcon(Drawables.ic_launcher)
                .setTitle(context.getString(Strings.app_name))
                .setMessage(context.getString(Strings.rate_5_stars) + "?")
                .setPositiveButton(context.getString(Strings.rate_now), new RateClickListener(context))
                .setNegativeButton(context.getString(Strings.later), new RateLaterListener())
                .create();

        dialog.getWindow().getAttributes().windowAnimations = Styles.dialog_up_down_animation;
        dialog.show();
    }

    public static void showPendingDialog(Context context, String message, String theUrl) {
        // Returns with no effect when there is no context or DialogGate refuses, leaving prefStore
        // as it was.
        if (context == null || !DialogGate.isAllowed(context)) {
            return;
        }

        prefStore = new PrefStore(context);

        // The flag defaults to true, so a fresh store takes this branch. The cal.add calls
        // accumulate from now: promotion is due after 1 day, rating after 3 days and share after 6
        // days.
        if (prefStore.getBoolean("PREF_PROMOTION_DIALOG_FIRST_TIME3", true)) {
            Calendar cal = Calendar.getInstance();

            // show the promotion after one day
            cal.add(Calendar.DATE, 1);
            prefStore.putLong("PREF_SHOW_PROMOTE_DIALOG_AFTER3", cal.getTimeInMillis());

            // show the rating dialog two days after that
            cal.add(Calendar.DATE, 2);
            prefStore.putLong("PREF_SHOW_RATE_DIALOG_AFTER3", cal.getTimeInMillis());

            // show the share dialog three days after that
            cal.add(Calendar.DATE, 3);
            prefStore.putLong("PREF_SHOW_SHARE_DIALOG_AFTER3", cal.getTimeInMillis());

            // Cleared only after the three times are written, so later calls go to the time
            // checks.
            prefStore.putBoolean("PREF_PROMOTION_DIALOG_FIRST_TIME3", false);

        } else {

            // A missing time reads as 0, so a missing key counts as already due.
            long showPromotionDialogAfter = prefStore.getLong("PREF_SHOW_PROMOTE_DIALOG_AFTER3", 0);
            if (System.currentTimeMillis() > showPromotionDialogAfter) {
                showPromotionDialog(context, message, theUrl);
                // Pushing the rating time two days ahead keeps the rating dialog from appearing on
                // the very next call.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, 2);
                prefStore.putLong("PREF_SHOW_RATE_DIALOG_AFTER3", cal.getTimeInMillis());

            } else {

                long showRateAfter = prefStore.getLong("PREF_SHOW_RATE_DIALOG_AFTER3", 0);
                if (System.currentTimeMillis() > showRateAfter) {
                    showRateDialog(context);
                    // Rescheduled as soon as the dialog is shown. A later click sets a similar
                    // time again, and rate now replaces it with Long.MAX_VALUE.
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, 2);
                    prefStore.putLong("PREF_SHOW_RATE_DIALOG_AFTER3", cal.getTimeInMillis());

                } else {

                    // Reached only when neither promotion nor rating is due. Nothing is
                    // rescheduled here, so the share time changes only through the share dialog's
                    // buttons.
                    long showShareAfter = prefStore.getLong("PREF_SHOW_SHARE_DIALOG_AFTER3", 0);
                    if (System.currentTimeMillis() > showShareAfter) {
                        showShareDialog(context);
                    }
                }
            }
        }
    }

    /**
     * Share goes to ShareClickListener and later goes to ShareLaterListener. The message is
     * share_this_app with a question mark appended.
     */
    private static void showShareDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog alertDialog = builder.setIcon(Drawables.ic_launcher)
                .setTitle(context.getString(Strings.app_name))
                .setMessage(context.getString(Strings.share_this_app) + "?")
                .setPositiveButton(context.getString(Strings.share),
                                    new ShareClickListener(context))
                .setNegativeButton(context.getString(Strings.later),
                                    new ShareLaterListener())
                .create();

        alertDialog.getWindow().getAttributes().windowAnimations = Styles.dialog_up_down_animation;
        alertDialog.show();
    }

    /**
     * There is no icon, and the caller's message is shown as given. The url reaches
     * PromoClickListener for the try-it-now button.
     */
    private static void showPromotionDialog(Context context, String message, String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog alertDialog = builder.setTitle(context.getString(Strings.new_application))
                .setMessage(message)
                .setPositiveButton(context.getString(Strings.try_it_now),
                                    new PromoClickListener(context, url))
                .setNegativeButton(context.getString(Strings.later),
                                    new PromoLaterListener())
                .create();

        alertDialog.getWindow().getAttributes().windowAnimations = Styles.dialog_up_down_animation;
        alertDialog.show();
    }
}
