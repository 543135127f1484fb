package com.free.app.locker.applock.utils;

import java.text.DateFormat;
import java.util.Date;

/**
 * Time helpers. Durations are in milliseconds, the unit of System.currentTimeMillis, postDelayed
 * and animations.
 */
public class TimeSpan {

    private static final long MILLIS_PER_SECOND = 1000L;

    public static long fromSeconds(long seconds) {
        return seconds * MILLIS_PER_SECOND;
    }

    /**
     * A date and time in the user's locale, e.g. "Jan 5, 2020 3:04:05 PM" in English.
     *
     * @param timeMillis epoch milliseconds
     */
    public static String formatDate(long timeMillis) {
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
        return format.format(new Date(timeMillis));
    }
}
