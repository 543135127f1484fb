/*
 * Static helpers for installed apps and setup state. description turns an app's package into a
 * user-facing string. The setup and splash flags are read and written through the DataManager from
 * the ApplicationModules singleton, so that singleton must be ready first. setAppIconVisibility
 * turns a fixed alias component on or off.
 */
package com.free.app.locker.applock.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.PriorityPackageApps;
import com.free.app.locker.applock.data.model.AppEntity;

public class AppUtils {
    private static final String TAG = "AppUtils";

    /**
     * The first matching group in the chain wins: fixed package groups, including the
     * PriorityPackageApps call, sms and gallery entries, map to their own message. Any other
     * package falls back on its type. For example, "com.android.settings" gives
     * msg_settings_advance, while an unlisted package of type SYSTEM_APP gives system_app and any
     * other type gives third_party_app. A null package name throws at the first equals call.
     */
    public static String description(Context context, AppEntity appEntity) {
        String packageName = appEntity.getPackageName();

        int strId = packageName.equals("com.facebook.katana")
                || packageName.equals("com.facebook.lite")
                || packageName.equals("com.twitter.android")
                || packageName.equals("com.zing.zalo")
                || packageName.equals("com.whatsapp")
                || packageName.equals("com.skype.raider")
                || packageName.equals("com.viber.voip")
                || packageName.equals("jp.naver.line.android")
                || packageName.equals("com.snapchat.android") ? R.string.msg_facebook_advance
                : packageName.equals(PriorityPackageApps.call) ? R.string.msg_call_advance
                : packageName.equals("com.facebook.orca")
                || packageName.equals(PriorityPackageApps.sms)
                || packageName.equals("com.facebook.mlite") ? R.string.msg_sms_advance
                : packageName.equals("com.google.android.gm") ? R.string.msg_gmail_advance
                : packageName.equals("com.android.vending") ? R.string.msg_chplay_advance
                : packageName.equals(PriorityPackageApps.gallery)
                || packageName.equals("com.instagram.android") ? R.string.msg_photos_advance
                : packageName.equals("com.android.settings") ? R.string.msg_settings_advance
                : appEntity.getAppType() == AppEntity.SYSTEM_APP
                ? R.string.system_app : R.string.third_party_app;

        return context.getString(strId);
    }

    public static boolean isAppSetupFinished() {
        return ApplicationModules.getInstant()
                .getDataManager().getAppSetupStatus();
    }

    public static boolean isSplashScreenShown() {
        return ApplicationModules.getInstant()
                .getDataManager().getSplashScreenStatus();
    }

    /**
     * Sets the alias component named here to explicitly enabled or disabled. DONT_KILL_APP keeps
     * the process running through the change. Any failure, such as an unknown component, is only
     * logged, so callers get no error.
     */
    public static void setAppIconVisibility(Context context, boolean isShown) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String componentName = "com.apps.app.lock.applock.pro.StartupActivityAlias";
            Log.i(TAG, "setAppIconVisibility: " + componentName);
            packageManager.setComponentEnabledSetting(new ComponentName(context,
                            componentName),
                    isShown ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                            : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            Log.i(TAG, "setAppIconVisibility: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Writes the same DataManager flag that isAppSetupFinished reads.
     */
    public static void setIsAppSetupFinished(boolean isAppSetupFinished) {
        ApplicationModules.getInstant()
                .getDataManager().setAppSetupStatus(isAppSetupFinished);
    }
}
