package com.free.app.locker.applock.utils;

import android.content.Context;

import com.free.app.locker.applock.BaseApplication;

import io.paperdb.Paper;

/**
 * The auto-lock timeout: after an app is unlocked (or this app is left), it is not locked again
 * until the chosen time has passed. A timeout of 0 locks again at once.
 * <p>
 * Stored in Paper's default book, next to BaseActivity's "KEY_LAST_TIME_USED_APP":
 * the timeout in milliseconds under KEY_AUTO_LOCK_TIME_OUT (written by the timeout chooser through
 * saveAutoLockTimeOut), and each package's last unlock time under
 * KEY_LAST_TIME_UNLOCKED_APP_&lt;package&gt;.
 */
public class TimeOutUtils {

    private static final String KEY_AUTO_LOCK_TIME_OUT = "KEY_AUTO_LOCK_TIME_OUT";
    private static final String KEY_LAST_TIME_UNLOCKED_APP = "KEY_LAST_TIME_UNLOCKED_APP_";
    /**
     * Written by BaseActivity.onStop each time the user leaves one of this app's screens.
     */
    private static final String KEY_LAST_TIME_USED_APP = "KEY_LAST_TIME_USED_APP";

    /**
     * Until the user picks one: lock again immediately.
     */
    public static final long DEFAULT_TIME_OUT = 0L;

    /**
     * @return the timeout in milliseconds (0 = lock immediately)
     */
    public static long getAutoLockTimeOut() {
        Long timeOut = readLong(KEY_AUTO_LOCK_TIME_OUT);
        return timeOut == null ? DEFAULT_TIME_OUT : timeOut;
    }

    /**
     * @param timeOutMillis the new timeout in milliseconds; negative values count as 0
     */
    public static void saveAutoLockTimeOut(long timeOutMillis) {
        Paper.book().write(KEY_AUTO_LOCK_TIME_OUT, Math.max(0L, timeOutMillis));
    }

    /**
     * Records that the package was unlocked now (the lock overlay took the right password).
     */
    public static void saveLastTimeUnlockedApp(String packageName) {
        if (MyTextUtils.isEmpty(packageName)) {
            return;
        }
        Paper.book().write(KEY_LAST_TIME_UNLOCKED_APP + packageName.trim(), System.currentTimeMillis());
    }

    /**
     * True while the package's last unlock is less than the timeout ago, so it must not be locked
     * again yet.
     */
    public static boolean isAppHasJustBeenUnlocked(String packageName) {
        if (MyTextUtils.isEmpty(packageName)) {
            return false;
        }
        Long lastUnlocked = readLong(KEY_LAST_TIME_UNLOCKED_APP + packageName.trim());
        return isWithinTimeOut(lastUnlocked == null ? 0L : lastUnlocked);
    }

    /**
     * True while this app (the app lock itself) was last used or unlocked less than the timeout
     * ago: coming back to it, or starting it again, then skips the unlock screen.
     */
    public static boolean isAppLockHasJustBeenUnlocked() {
        Long lastUsed = readLong(KEY_LAST_TIME_USED_APP);
        long last = lastUsed == null ? 0L : lastUsed;
        Context context = BaseApplication.getInstance();
        if (context != null) {
            Long lastUnlocked = readLong(KEY_LAST_TIME_UNLOCKED_APP + context.getPackageName());
            if (lastUnlocked != null && lastUnlocked > last) {
                last = lastUnlocked;
            }
        }
        return isWithinTimeOut(last);
    }

    /**
     * A time in the future (the clock was set back) does not count.
     */
    private static boolean isWithinTimeOut(long lastTime) {
        long timeOut = getAutoLockTimeOut();
        if (timeOut <= 0 || lastTime <= 0) {
            return false;
        }
        long elapsed = System.currentTimeMillis() - lastTime;
        return elapsed >= 0 && elapsed < timeOut;
    }

    private static Long readLong(String key) {
        try {
            Object value = Paper.book().read(key);
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
        } catch (Exception e) {
            AppLogger.e("TimeOutUtils - read " + key + ": " + e.getMessage());
        }
        return null;
    }
}
