// Stand-in for com.linchaolong.android.floatingpermissioncompat.FloatingPermissionCompat
// (served by no registry): the "draw over other apps" permission through the platform's
// Settings.canDrawOverlays and ACTION_MANAGE_OVERLAY_PERMISSION screen.
package com.linchaolong.android.floatingpermissioncompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class FloatingPermissionCompat {

    private static FloatingPermissionCompat sInstance;

    public static synchronized FloatingPermissionCompat get() {
        if (sInstance == null) {
            sInstance = new FloatingPermissionCompat();
        }
        return sInstance;
    }

    private FloatingPermissionCompat() {
    }

    /** Below Android 6 the permission is granted at install time. */
    public boolean check(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /** True where the overlay permission is a setting the user can change. */
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Opens the system screen that grants this app the overlay permission. */
    public void apply(Context context) {
        if (!isSupported()) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
