/*
 * Shows short or long toasts from any thread. showToast checks the calling thread and, off the
 * main thread, posts the work through sMainHandler, so makeAndShow and the shared sToast are only
 * touched on the main thread.
 */
package com.free.app.locker.applock.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.free.app.locker.applock.BaseApplication;

/**
 * Toasts from anywhere (activities, services, worker threads) through the application context.
 * A new toast replaces the one still showing, so quick repeats do not queue up.
 */
public class ToastUtils {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The last toast shown; makeAndShow cancels it before making the next one.
     */
    private static Toast sToast;

    /**
     * Resolves the string through the application object; when that is not yet available, nothing
     * is shown.
     */
    public static void show(@StringRes int resId) {
        Context context = BaseApplication.getInstance();
        if (context != null) {
            show(context.getString(resId));
        }
    }

    public static void show(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showLong(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    private static void showToast(final String message, final int duration) {
        final Context context = BaseApplication.getInstance();
        if (context == null || message == null) {
            return;
        }
        // Already on the main thread, the toast is made at once instead of waiting for a post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            makeAndShow(context, message, duration);
        } else {
            sMainHandler.post(() -> makeAndShow(context, message, duration));
        }
    }

    private static void makeAndShow(Context context, String message, int duration) {
        if (sToast != null) {
            sToast.cancel();
        }
        // The application context keeps the toast from holding on to an activity.
        sToast = Toast.makeText(context.getApplicationContext(), message, duration);
        sToast.show();
    }
}
