package com.free.app.locker.applock.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.DataManager;

import java.util.Locale;

/**
 * Phones whose makers (mostly Chinese ROMs) kill background services unless the user allows the
 * app to auto-start in the maker's own security screen. Without it the lock service stops and
 * locked apps open freely.
 */
public class ChinaDeviceUtils {

    private static final String[] CHINA_MANUFACTURERS = {
            "xiaomi", "redmi", "poco", "huawei", "honor", "oppo", "realme", "oneplus", "vivo",
            "iqoo", "meizu", "letv", "leeco", "asus", "zte", "nubia", "lenovo", "coolpad"
    };

    /**
     * The makers' auto-start screens, tried in order; the first one the device has is opened.
     */
    private static final ComponentName[] AUTO_START_SCREENS = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"),
            new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"),
            new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"),
            new ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"),
            new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
            new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity"),
            new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"),
            new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"),
            new ComponentName("com.zte.heartyservice", "com.zte.heartyservice.autorun.AppAutoRunManager")
    };

    public static boolean isChinaDevice() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
        for (String maker : CHINA_MANUFACTURERS) {
            if (manufacturer.contains(maker) || brand.contains(maker)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the maker's auto-start screen.
     *
     * @return true when one was opened, false when the device has none (or it refused to open)
     */
    public static boolean startEnableRestartService(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        for (ComponentName screen : AUTO_START_SCREENS) {
            Intent intent = new Intent().setComponent(screen);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                continue;
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                // Some ROMs export the screen to system apps only; try the next one.
                AppLogger.d("startEnableRestartService - " + screen.flattenToShortString() + ": " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Once usage access is on, asks (once per install) a user of such a phone to allow auto-start,
     * unless the auto-start screen was already opened from one of the buttons.
     */
    public static void checkEnableRestartService(Activity activity) {
        if (activity == null || activity.isFinishing() || !isChinaDevice()) {
            return;
        }
        final DataManager dataManager = ApplicationModules.getInstant().getDataManager();
        if (dataManager == null || dataManager.isScreenEnableBKgOpenedDialog()
                || dataManager.isScreenEnableBackgroundOpened()) {
            return;
        }
        dataManager.setScreenEnableBKgOpenedDialog(true);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.title_enable_auto_start)
                .setMessage(R.string.msg_enable_auto_start)
                .setPositiveButton(R.string.action_open_settings, (dialog, which) -> {
                    dialog.dismiss();
                    if (startEnableRestartService(activity)) {
                        dataManager.setScreenEnableBackgroundOpen(true);
                    }
                })
                .setNegativeButton(R.string.action_not_now, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
