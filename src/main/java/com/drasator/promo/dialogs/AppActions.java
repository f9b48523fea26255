/*
 * Builds and starts the intents that send the user to a store listing or to a share chooser.
 * openLink is the one path for store links: it tries the market: scheme and falls back to the web
 * store URL. rateApp reuses it with the app's own package, while shareApp always puts the web URL
 * in the shared text.
 */
package com.drasator.promo.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppActions {

    private static final String STORE_DETAILS = "market://details?id=";
    private static final String WEB_STORE_DETAILS = "https://play.google.com/store/apps/details?id=";

    /**
     * Opens the link with ACTION_VIEW. When isPackage is true the link is an app's package, opened
     * as its store page, or as the web store page when no store app handles it.
     */
    public static void openLink(Context context, boolean isPackage, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(isPackage ? STORE_DETAILS + link : link));

        if (isPackage && intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse(WEB_STORE_DETAILS + link));
        }

        context.startActivity(intent);
    }

    public static void rateApp(Context context) {
        openLink(context, true, context.getPackageName());
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(Strings.share_message) + " "
                + WEB_STORE_DETAILS + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(Strings.share)));
    }
}
