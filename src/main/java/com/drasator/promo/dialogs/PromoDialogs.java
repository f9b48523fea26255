/*
 * Shows the publisher's store search and the exit confirmation, both built from AppActions and the
 * fixed ids in Drawables, Strings and Styles.
 */
package com.drasator.promo.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PromoDialogs {

    private static final String PUBLISHER_SEARCH = "market://search?q=pub:Allelix";

    /**
     * Opens the store's search for the publisher's apps.
     */
    public static void showMoreApps(Context context) {
        // isPackage is false, so the search link is opened as it is, with no web fallback when no
        // store app handles it.
        AppActions.openLink(context, false, PUBLISHER_SEARCH);
    }

    /**
     * Asks before leaving. The button hands the given listener on.
     */
    public static void showExitDialog(Activity activity, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog dialog = builder.setIcon(Drawables.ic_launcher)
                .setTitle(activity.getString(Strings.app_name))
                .setMessage(activity.getString(Strings.exit) + "?")
                .setPositiveButton(activity.getString(Strings.exit), listener)
                .create();

        // Set before show() so that the dialog opens with this animation.
        dialog.getWindow().getAttributes().windowAnimations = Styles.dialog_up_down_animation;
        dialog.show();
    }
}
