// Stand-in for com.utility.DebugLog of the maker's utility library (not served by any registry):
// debug logging that is switched by DEBUG and tags each line with the calling class.
package com.utility;

import android.util.Log;

public class DebugLog {
    /** Set by the application from BuildConfig.DEBUG; errors are logged either way. */
    public static boolean DEBUG = true;

    private static String callerTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // [0] callerTag, [1] log method, [2] the caller
        if (trace.length > 2) {
            String className = trace[2].getClassName();
            int dot = className.lastIndexOf('.');
            String simple = dot >= 0 ? className.substring(dot + 1) : className;
            return simple + "." + trace[2].getMethodName() + ":" + trace[2].getLineNumber();
        }
        return "DebugLog";
    }

    private static String message(Object message) {
        return message == null ? "null" : String.valueOf(message);
    }

    public static void loge(Object message) {
        Log.e(callerTag(), message(message));
    }

    public static void loge(Throwable throwable) {
        Log.e(callerTag(), message(throwable == null ? null : throwable.getMessage()), throwable);
    }

    public static void logd(Object message) {
        if (DEBUG) {
            Log.d(callerTag(), message(message));
        }
    }

    public static void logd(Throwable throwable) {
        if (DEBUG) {
            Log.d(callerTag(), message(throwable == null ? null : throwable.getMessage()), throwable);
        }
    }
}
