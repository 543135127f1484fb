// Stand-in for com.utility.SharedPreference of the maker's utility library (not served by any
// registry): static get/set helpers over one SharedPreferences file chosen by setPreferenceMode.
package com.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreference {

    public enum PreferenceMode {
        /** The app's default preferences file, shared with PreferenceManager users. */
        MODE_DEFAULT,
        /** The library's own private file. */
        MODE_PRIVATE_FILE
    }

    private static final String PRIVATE_FILE_NAME = "com_utility_shared_preference";
    private static PreferenceMode sMode = PreferenceMode.MODE_PRIVATE_FILE;

    public static void setPreferenceMode(Context context, PreferenceMode mode) {
        sMode = mode == null ? PreferenceMode.MODE_PRIVATE_FILE : mode;
    }

    private static SharedPreferences prefs(Context context) {
        if (sMode == PreferenceMode.MODE_DEFAULT) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        return context.getSharedPreferences(PRIVATE_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
