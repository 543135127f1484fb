// Stands in for the maker's theme library (com.free.lock.themes, served by no registry):
// device questions the library answers for the app.
package com.free.lock.themes.utils;

import android.content.Context;

public class ThemeAndroidUtils {

    /** What the device's fingerprint sensor can do now (FingerprintDevice is the sensor's stand-in). */
    public static FingerPrintStatus myFingerPrintStatus(Context context) {
        return FingerprintDevice.getStatus(context);
    }
}
