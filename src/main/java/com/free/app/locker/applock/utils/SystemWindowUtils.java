package com.free.app.locker.applock.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The "draw over other apps" (float window) permission the lock overlay needs.
 */
public class SystemWindowUtils {

    /**
     * From Android 6 the user grants it in settings; before that it is granted at install.
     */
    public static boolean isFloatWindowPermisionsEnable(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context != null && Settings.canDrawOverlays(context);
    }

    /**
     * Opens the permission screen only when the permission is missing.
     */
    public static void checkForEnableFloatWindowPermisions(Context context) {
        if (!isFloatWindowPermisionsEnable(context)) {
            openFloatWindowPermissionSettings(context);
        }
    }

    /**
     * Opens this app's "draw over other apps" screen straight away (the caller has already found
     * the permission missing). Falls back to the app's details screen when a ROM has no such
     * screen. Does nothing before Android 6.
     */
    public static void openFloatWindowPermissionSettings(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
            if (!(context instanceof Activity)) {
                details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(details);
            } catch (ActivityNotFoundException ignored) {
                AppLogger.e("openFloatWindowPermissionSettings: no settings screen");
            }
        }
    }
}
