// Stands in for the maker's theme library (com.free.lock.themes, served by no registry):
// the library's own SharedPreferences file. It holds the lock password, the recovery e-mail,
// the chosen theme and the library's switches; callers also use it by key name
// (KEY_APP_IS_UNLOCKED, ENABLE_CAPTURE_SELFIE_ON_INCORRECT_PASSWORD).
package com.free.lock.themes.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesThemeHelper {

    public static final String PREFS_FILE_NAME = "free_lock_themes_prefs";

    /** Set true by the unlock screens each time the right password (or finger) is given. */
    public static final String KEY_APP_IS_UNLOCKED = "KEY_APP_IS_UNLOCKED";
    /** The user's "take a selfie on a wrong password" switch (UnlockAppView.captureSelfie). */
    public static final String ENABLE_CAPTURE_SELFIE_ON_INCORRECT_PASSWORD = "ENABLE_CAPTURE_SELFIE_ON_INCORRECT_PASSWORD";

    public static final String KEY_LOCKED_PASSWORD = "KEY_LOCKED_PASSWORD";
    public static final String KEY_TYPE_THEME = "KEY_TYPE_THEME";
    public static final String KEY_SECONDARY_PASSWORD = "KEY_SECONDARY_PASSWORD";
    public static final String KEY_SECONDARY_TYPE_THEME = "KEY_SECONDARY_TYPE_THEME";
    public static final String KEY_SECONDARY_THEME_ID = "KEY_SECONDARY_THEME_ID";
    public static final String KEY_RESTORE_EMAIL = "KEY_RESTORE_EMAIL";
    public static final String KEY_USE_FINGER_PRINT = "KEY_USE_FINGER_PRINT";
    public static final String KEY_PATTERN_VISIBLE_ON_DRAWING = "KEY_PATTERN_VISIBLE_ON_DRAWING";
    public static final String KEY_CURRENT_THEME_ID = "KEY_CURRENT_THEME_ID";
    public static final String KEY_INDEX_DIY_THEME_SELECT = "KEY_INDEX_DIY_THEME_SELECT";
    public static final String KEY_DIY_PHOTOS = "KEY_DIY_PHOTOS";
    public static final String KEY_APK_THEME_APP_ID = "KEY_APK_THEME_APP_ID";
    public static final String KEY_APK_THEME_INDEX = "KEY_APK_THEME_INDEX";

    private static PreferencesThemeHelper sInstance;

    private final Context mAppContext;
    private final SharedPreferences mPrefs;

    private PreferencesThemeHelper(Context appContext) {
        mAppContext = appContext;
        mPrefs = appContext.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }

    /** One instance per application: a new Application (e.g. a new test) gets its own file handle. */
    public static synchronized PreferencesThemeHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mAppContext != appContext) {
            sInstance = new PreferencesThemeHelper(appContext);
        }
        return sInstance;
    }

    public void saveBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPrefs.getBoolean(key, defaultValue);
    }

    public void saveString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return mPrefs.getString(key, defaultValue);
    }

    public void saveInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return mPrefs.getInt(key, defaultValue);
    }
}
