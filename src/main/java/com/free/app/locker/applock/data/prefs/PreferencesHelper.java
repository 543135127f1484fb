/*
 * Wraps the default SharedPreferences for a context. Getters return a fixed or caller-given
 * fallback when a key is absent. Each instance setter opens a fresh editor, puts one value and
 * calls apply, which updates the in-memory values at once and writes to disk in the background.
 * The two static methods go through com.utility.SharedPreference for the OPA showed time instead.
 * Reading a key with a getter of a different type than it was saved with throws
 * ClassCastException.
 */
package com.free.app.locker.applock.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.utility.SharedPreference;

public class PreferencesHelper {
    private SharedPreferences prefs;
    /**
     * Overwritten by each write with a new editor, so it carries no pending changes between calls.
     */
    private SharedPreferences.Editor editor;

    public PreferencesHelper( Context context ) {
        prefs = PreferenceManager.getDefaultSharedPreferences( context );
    }

    /**
     * Removes every key in the default preferences, including the stored password and the
     * locked-app list.
     */
    public void clearAllData() {
        editor = prefs.edit();
        editor.clear().apply();
    }

    public void createPassword( String password ) {
        editor = prefs.edit();
        editor.putString( PreferenceKeys.PASSWORD, password );
        editor.apply();
    }

    /**
     * Falls back to an empty string, so callers cannot tell an absent list from an empty one.
     */
    public String getAppsLocked() {
        return prefs.getString( PreferenceKeys.APPS_LOCKED, "" );
    }

    public static long getPreviousTimeOPAShowed(Context context) {
        return SharedPreference.getLong(context, PreferenceKeys.OPA_SHOWED_TIME, 0L);
    }

    public boolean getBoolean( String key ) {
        return prefs.getBoolean( key, false );
    }

    public boolean getBoolean( String key, boolean defValue ) {
        return prefs.getBoolean(key, defValue);
    }

    public boolean getBooleanDefaultTrue(String key) {
        return prefs.getBoolean(key, true);
    }

    /**
     * Missing keys read as -1, so a stored -1 and an absent key look the same.
     */
    public int getInt( String key ) {
        return prefs.getInt( key, -1 );
    }

    public int getInt( String key, int defValue ) {
        return prefs.getInt( key, defValue );
    }

    public long getLong( String key ) {
        return prefs.getLong (key, 0 );
    }

    public String getPassword() {
        return prefs.getString( PreferenceKeys.PASSWORD, "" );
    }

    public String getPhotosPrivateVault() {
        return prefs.getString( PreferenceKeys.PHOTOS_PRIVATE_VAULT, "" );
    }

    /**
     * Unlike getPassword and getAppsLocked, this falls back to null.
     */
    public String getString( String key ) {
        return prefs.getString( key, null );
    }

    public String getString(String key, String defValue ) {
        return prefs.getString( key, defValue );
    }

    public void saveAppsLocked( String appsLocked ) {
        editor = prefs.edit();
        editor.putString( PreferenceKeys.APPS_LOCKED, appsLocked );
        editor.apply();
    }

    public void saveBoolean( String key, boolean value ) {
        editor = prefs.edit();
        editor.putBoolean( key, value );
        editor.apply();
    }

    public void saveInt( String key, int value ) {
        editor = prefs.edit();
        editor.putInt( key, value );
        editor.apply();
    }

    public void saveLong (String key, long value ) {
        editor = prefs.edit();
        editor.putLong( key, value );
        editor.apply();
    }

    public void savePhotosPrivateVault( String photosPrivateVault ) {
        editor = prefs.edit();
        editor.putString( PreferenceKeys.PHOTOS_PRIVATE_VAULT, photosPrivateVault );
        editor.apply();
    }

    /**
     * SharedPreferences treats a null value as a request to remove the key.
     */
    public void saveString( String key, String value ) {
        editor = prefs.edit();
        editor.putString( key, value );
        editor.apply();
    }

    public static void saveOPAShowedTime(Context context, long OPAShowedTime) {
        SharedPreference.setLong(context, PreferenceKeys.OPA_SHOWED_TIME, OPAShowedTime);
    }
}
