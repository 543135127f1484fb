package com.free.app.locker.applock.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * The special permissions app lock needs: usage access (to see which app is in front) and the
 * overlay (to draw the lock screen over it). Registered in ApplicationModules.
 */
public class CheckPermissions {

    private static CheckPermissions instance;

    public static synchronized CheckPermissions getInstant() {
        if (instance == null) {
            instance = new CheckPermissions();
        }
        return instance;
    }

    /**
     * Usage access is an app-op: allowed when the user switched it on in settings, or, with the
     * op at its default, when the PACKAGE_USAGE_STATS permission is held.
     */
    public boolean isEnabledUsageAccess(Context context) {
        if (context == null) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(), context.getPackageName());
        } else {
            mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(), context.getPackageName());
        }
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Opens the overlay permission screen for this app.
     */
    public void requestOverlayPermission(Activity activity) {
        SystemWindowUtils.openFloatWindowPermissionSettings(activity);
    }
}
