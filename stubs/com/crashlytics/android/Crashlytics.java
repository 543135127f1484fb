// Stand-in for com.crashlytics.android.Crashlytics of Fabric Crashlytics (served by no registry;
// its backend is shut down): logException only writes the throwable to the device log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }
}
