// Stands in for the maker's theme library (com.free.lock.themes, served by no registry).
// FingerprintDevice is the stand-in for the phone's fingerprint sensor (a device no test machine
// has). Its status comes from a setting, not from code paths:
//   - the system property "applock.fingerprint" (NOT_SUPPORT | NOT_YET_READY | READY_FOR_USE), or
//   - the value saved with setStatus (SharedPreferences file "stand_in_fingerprint_device"),
//   - NOT_SUPPORT when neither is set (no sensor).
// touch(context, enrolledFinger) is a finger put on the sensor: a listening UnlockAppView gets
// the match / no match; with no view listening the sensor reports nothing.
package com.free.lock.themes.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.utility.DebugLog;

public final class FingerprintDevice {

    public static final String SYSTEM_PROPERTY = "applock.fingerprint";
    private static final String PREFS_FILE = "stand_in_fingerprint_device";
    private static final String KEY_STATUS = "status";

    /** What a listening unlock view gets from the sensor. */
    public interface Callback {
        void onFingerMatched();

        void onFingerNotMatched();
    }

    private static Callback sListening;

    private FingerprintDevice() {
    }

    public static FingerPrintStatus getStatus(Context context) {
        FingerPrintStatus fromProperty = parse(System.getProperty(SYSTEM_PROPERTY));
        if (fromProperty != null) return fromProperty;
        FingerPrintStatus saved = parse(prefs(context).getString(KEY_STATUS, null));
        return saved != null ? saved : FingerPrintStatus.NOT_SUPPORT;
    }

    /** The device setting: a sensor or none, with or without an enrolled finger. */
    public static void setStatus(Context context, FingerPrintStatus status) {
        prefs(context).edit().putString(KEY_STATUS, status.name()).apply();
    }

    public static synchronized void startListening(Callback callback) {
        sListening = callback;
    }

    public static synchronized void stopListening(Callback callback) {
        if (sListening == callback) {
            sListening = null;
        }
    }

    /**
     * A finger on the sensor. Returns false (nothing happens) unless the sensor is READY_FOR_USE.
     */
    public static boolean touch(Context context, boolean enrolledFinger) {
        if (getStatus(context) != FingerPrintStatus.READY_FOR_USE) {
            DebugLog.logd("fingerprint sensor not ready: touch ignored");
            return false;
        }
        Callback callback;
        synchronized (FingerprintDevice.class) {
            callback = sListening;
        }
        if (callback == null) {
            DebugLog.logd("nobody listens to the fingerprint sensor: touch ignored");
        } else if (enrolledFinger) {
            callback.onFingerMatched();
        } else {
            callback.onFingerNotMatched();
        }
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    private static FingerPrintStatus parse(String value) {
        if (value == null) return null;
        try {
            return FingerPrintStatus.valueOf(value.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
