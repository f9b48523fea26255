/*
 * A null-tolerant blank check; trim() also drops control characters, so "\t" counts as blank.
 */
package com.drasator.promo.dialogs;

public class StringChecks {

    /**
     * True for null, the empty string or a string of only whitespace.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
