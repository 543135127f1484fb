/*
 * Reports whether a package is installed by asking PackageManager for its ApplicationInfo; an
 * empty name or any exception from the lookup, such as an unknown package, gives false.
 */
package com.free.app.locker.applock.utils;

import android.content.Context;

public class AndroidUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            if (MyTextUtils.isEmpty(packageName))
                return false;
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }
}
