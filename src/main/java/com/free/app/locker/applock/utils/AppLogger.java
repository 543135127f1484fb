/*
 * Thin static layer over Timber: each level method passes its format string, arguments and
 * optional Throwable straight through, so what gets printed depends entirely on the Timber trees
 * planted elsewhere.
 */
package com.free.app.locker.applock.utils;

import timber.log.Timber;

public class AppLogger {

    public static void init() {
    }

    public static void d(String format, Object... args) {
        Timber.d(format, args);
    }

    /**
     * Each Throwable overload passes the exception first, so Timber logs it together with the
     * formatted message.
     */
    public static void d(Throwable t, String format, Object... args) {
        Timber.d(t, format, args);
    }

    public static void e(String format, Object... args) {
        Timber.e(format, args);
    }

    public static void e(Throwable t, String format, Object... args) {
        Timber.e(t, format, args);
    }

    public static void i(String format, Object... args) {
        Timber.i(format, args);
    }

    public static void i(Throwable t, String format, Object... args) {
        Timber.i(t, format, args);
    }

    public static void v(String format, Object... args) {
        Timber.v(format, args);
    }

    public static void v(Throwable t, String format, Object... args) {
        Timber.v(t, format, args);
    }

    public static void w(String format, Object... args) {
        Timber.w(format, args);
    }

    public static void w(Throwable t, String format, Object... args) {
        Timber.w(t, format, args);
    }
}
