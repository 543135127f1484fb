/*
 * Decides whether a package is a phone app, and builds an AppEntity for the dialer. Both methods
 * first ask TelecomManager for the default dialer through getDefaultDialerPackage, which returns
 * null below Android M, on a null context or on any exception. When that gives nothing, isPhoneApp
 * falls back to a fixed package set and getAppPhoneInfo to resolving a dial intent.
 */
package com.free.app.locker.applock.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.telecom.TelecomManager;

import com.free.app.locker.applock.BaseApplication;
import com.free.app.locker.applock.data.model.AppEntity;
import com.free.app.locker.applock.utils.MyTextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The phone (dialer / in-call) app, which the "lock incoming calls" option covers.
 */
public class PriorityAppsHelper {

    /**
     * The dialer and in-call screens of stock Android and the common makers.
     */
    private static final Set<String> PHONE_PACKAGES = new HashSet<>(Arrays.asList(
            PriorityPackageApps.call,
            "com.android.dialer",
            "com.android.phone",
            "com.android.incallui",
            "com.android.server.telecom",
            "com.samsung.android.dialer",
            "com.samsung.android.incallui",
            "com.asus.asusincallui",
            "com.android.contacts"
    ));

    /**
     * True for a known phone package and for the device's default dialer.
     */
    public static boolean isPhoneApp(String packageName) {
        // Null or empty names are never phone apps, which also keeps the equals call below off a
        // null receiver.
        if (MyTextUtils.isEmpty(packageName)) {
            return false;
        }
        if (PHONE_PACKAGES.contains(packageName)) {
            return true;
        }
        // When no default dialer is known the argument is null and equals returns false, so only
        // the fixed set counts, e.g. on Android L.
        return packageName.equals(getDefaultDialerPackage(BaseApplication.getInstance()));
    }

    /**
     * The app that handles dialing (name, package, icon), used for the lock screen over a call.
     *
     * @throws PackageManager.NameNotFoundException when the device has no dialer
     */
    public static AppEntity getAppPhoneInfo(PackageManager pm) throws PackageManager.NameNotFoundException {
        String packageName = getDefaultDialerPackage(BaseApplication.getInstance());
        if (MyTextUtils.isEmpty(packageName)) {
            // With no default dialer known, asks which activity takes a "tel:" dial intent.
            ResolveInfo resolveInfo = pm.resolveActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")),
                    PackageManager.MATCH_DEFAULT_ONLY);
            // With several dialers and no default, resolveActivity returns the system chooser,
            // whose package is "android"; that is not a dialer, so it is skipped.
            if (resolveInfo != null && resolveInfo.activityInfo != null
                    && !"android".equals(resolveInfo.activityInfo.packageName)) {
                packageName = resolveInfo.activityInfo.packageName;
            }
        }
        if (MyTextUtils.isEmpty(packageName)) {
            throw new PackageManager.NameNotFoundException("no dialer app");
        }
        // Also throws NameNotFoundException if the found package is not installed.
        ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
        AppEntity entity = new AppEntity();
        entity.setPackageName(packageName);
        entity.setName(String.valueOf(pm.getApplicationLabel(info)));
        entity.setIcon(pm.getApplicationIcon(info));
        // A dialer with FLAG_SYSTEM set counts as a system app, any other as a user app.
        entity.setAppType((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? AppEntity.SYSTEM_APP : AppEntity.USER_ADD_APP);
        return entity;
    }

    private static String getDefaultDialerPackage(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        // Any exception from the telecom service is treated as no default dialer.
        try {
            TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            return telecom == null ? null : telecom.getDefaultDialerPackage();
        } catch (Exception e) {
            return null;
        }
    }
}
