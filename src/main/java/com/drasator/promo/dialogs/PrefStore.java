/*
 * Reads and writes long and boolean values in the default SharedPreferences of a Context. With a
 * null context no preferences are opened, so getters return the given default and setters return
 * false. Writes go through commit, which saves synchronously and reports whether saving succeeded.
 */
package com.drasator.promo.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefStore {

    /**
     * Stays null after construction with a null context, and every method checks for that.
     */
    private SharedPreferences prefs;

    public PrefStore(Context context) {
        if (context != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public long getLong(String key, long defaultValue) {
        if (prefs != null) {
            return prefs.getLong(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (prefs != null) {
            return prefs.getBoolean(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public boolean putLong(String key, long value) {
        if (prefs != null) {
            return prefs.edit().putLong(key, value).commit();
        }
        return false;
    }

    public boolean putBoolean(String key, boolean value) {
        if (prefs != null) {
            return prefs.edit().putBoolean(key, value).commit();
        }
        return false;
    }
}
