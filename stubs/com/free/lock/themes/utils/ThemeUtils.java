// Stands in for the maker's theme library (com.free.lock.themes, served by no registry):
// small helpers of the unlock screens.
package com.free.lock.themes.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.utility.DebugLog;

public class ThemeUtils {

    /** Vibrates for the given milliseconds (the wrong-password buzz); silent when not allowed. */
    public static void vibrate(Context context, long milliseconds) {
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator == null || !vibrator.hasVibrator()) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(milliseconds);
            }
        } catch (SecurityException e) {
            DebugLog.loge(e);
        }
    }
}
