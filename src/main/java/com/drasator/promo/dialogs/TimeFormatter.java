/*
 * Formats an epoch time in milliseconds as a date and time string, using the default locale's
 * default style and the default time zone.
 */
package com.drasator.promo.dialogs;

import java.text.DateFormat;
import java.util.Date;

public class TimeFormatter {

    public static String formatDateTime(long milliseconds) {
        Date date = new Date(milliseconds);
        return DateFormat.getDateTimeInstance().format(date);
    }

}
