/*
 * Names the entries stored in the app's SharedPreferences, mostly as keys passed to
 * PreferencesHelper's generic getters and setters. Each value repeats its constant's name exactly,
 * misspellings included. Stored data is found only by that exact string, so changing a value
 * strands whatever was saved under the old one. Interface fields are implicitly public static
 * final, so these are compile-time constants.
 */
package com.free.app.locker.applock.data.prefs;

public interface PreferenceKeys {
    String IS_APP_SETUP_FINISHED = "IS_APP_SETUP_FINISHED";
    String FIRST_TIME_USE_APP = "FIRST_TIME_USE_APP";
    String TIME_COUNT_ASK_GET_PRO_VERSION = "TIME_COUNT_ASK_GET_PRO_VERSION";
    String IS_SUGGESS_PRO_VERSION_LATER = "IS_SUGGESS_PRO_VERSION_LATER";
    String IS_ASK_SDCARD_WRITE_PERMISSON = "IS_ASK_SDCARD_WRITE_PERMISSON";
    /**
     * Used directly by getPhotosPrivateVault and savePhotosPrivateVault.
     */
    String PHOTOS_PRIVATE_VAULT = "PHOTOS_PRIVATE_VAULT";
    String DIY_PHOTOS = "DIY_PHOTOS";
    String TREE_URI = "TREE_URI";

    /**
     * PASSWORD and APPS_LOCKED are used directly by createPassword, getPassword, getAppsLocked and
     * saveAppsLocked rather than being passed in by callers.
     */
    String PASSWORD = "PASSWORD";
    String APPS_LOCKED = "APPS_LOCKED";
    String APP_IN_COMMING_CALL = "APP_IN_COMMING_CALL";

    String VERIFY_CODE = "VERIFY_CODE";
    String TIME_SAVE_VERIFY_CODE = "TIME_SAVE_VERIFY_CODE";
    String IS_ASK_LOCKING_NEW_APP_INSTALL = "IS_ASK_LOCKING_NEW_APP_INSTALL";

    /**
     * Stored through com.utility.SharedPreference by the static OPA methods in PreferencesHelper,
     * not through its prefs field.
     */
    String OPA_SHOWED_TIME = "OPA_SHOWED_TIME";
    String APP_ID_NEED_LOCK = "APP_ID_NEED_LOCK";

    String SAVE_SORT_CONDITION_ALL_APPS = "SAVE_SORT_CONDITION_ALL_APPS";
    String SAVE_SORT_CONDITION_LOCK_APPS = "SAVE_SORT_CONDITION_LOCK_APPS";
    String SAVE_SORT_TYPE_ALL_APPS = "SAVE_SORT_TYPE_ALL_APPS";
    String SAVE_SORT_TYPE_LOCK_APPS = "SAVE_SORT_TYPE_LOCK_APPS";
    String NAME_SDCARD = "NAME_SDCARD";

    String RESTORE_EMAIL = "RESTORE_EMAIL";
    String UNLOCK_PASSWORD = "UNLOCK_PASSWORD";
    String NEVER_SHOW_AGAIN_LIB_RATE = "NEVER_SHOW_AGAIN_LIB_RATE";
    String ADS_CLICKED_FLAG = "ADS_CLICKED_FLAG";
    String IS_SPLASH_SCREEN_SHOWN = "IS_SPLASH_SCREEN_SHOWN";

    String RE_SHOW_APPLOCK_IN_LAUNCHER_DEVICE = "RE_SHOW_APPLOCK_IN_LAUNCHER_DEVICE";
    String FORE_GROUND_SERVICE = "FORE_GROUND_SERVICE";
    String ENABLE_APP_LOCK = "ENABLE_APP_LOCK";

    String IS_OPENING_ADS = "IS_OPENING_ADS";
    String IS_UI_HIDE_MY_APP_SHOWING = "IS_UI_HIDE_MY_APP_SHOWING";

    String SETTING_START_BACKGROUND_AUTO_DIALOG = "SETTING_START_BACKGROUND_AUTO_DIALOG";
    String SETTING_START_BACKGROUND_AUTO = "SETTING_START_BACKGROUND_AUTO";

    String CURRENT_THEME_ID = "CURRENT_THEME_ID";
    String CURRENT_THEME_STYLE = "CURRENT_THEME_STYLE";
    String THEME_STYLE = "THEME_STYLE";

    String ALREADY_ADD_SETTING_APP_TO_LOCK_DEFAULT = "ALREADY_ADD_SETTING_APP_TO_LOCK_DEFAULT";
    String HIDE_APP_ALREADY_LOCKED = "HIDE_APP_ALREADY_LOCKED";
}
