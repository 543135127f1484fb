package com.free.app.locker.applock.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.free.app.locker.applock.BaseApplication;
import com.free.app.locker.applock.BuildConfig;
import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.DataManager;
import com.free.lock.themes.ThemeModules;
import com.free.lock.themes.object.ThemeSubject;

import java.io.File;
import java.util.Collection;

/**
 * App-wide helpers: collections, the shared progress dialog, the settings-app lock that guards
 * uninstall protection, the "lock this new app?" prompt, reports and theme downloads.
 */
public class Utils {

    private static final String SETTINGS_PACKAGE = "com.android.settings";
    /**
     * Stored with DataManager.saveBoolean: whether uninstall protection (device admin) is on.
     */
    private static final String KEY_PREVENT_UNINSTALL_APP = "KEY_PREVENT_UNINSTALL_APP";

    private static ProgressDialog sProgressDialog;
    private static BroadcastReceiver sNewAppInstalledReceiver;
    /**
     * The application object the receiver lives on; a new one (a new process) registers anew.
     */
    private static Context sReceiverContext;

    public static boolean isNotNullOrEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmptyList(Collection<?> collection) {
        return isNullOrEmpty(collection);
    }

    public static void showToast(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showProgress(Context context) {
        if (context != null) {
            showProgress(context, context.getString(R.string.status_please_waiting));
        }
    }

    /**
     * One modal progress dialog at a time: a new call replaces the one showing. Needs an activity
     * that is not finishing; otherwise nothing is shown.
     */
    public static void showProgress(Context context, String message) {
        dismissProgress();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        sProgressDialog = new ProgressDialog(context);
        sProgressDialog.setMessage(message);
        sProgressDialog.setIndeterminate(true);
        sProgressDialog.setCancelable(false);
        sProgressDialog.setCanceledOnTouchOutside(false);
        try {
            sProgressDialog.show();
        } catch (WindowManager.BadTokenException e) {
            AppLogger.e("showProgress: " + e.getMessage());
            sProgressDialog = null;
        }
    }

    public static void dismissProgress() {
        if (sProgressDialog != null) {
            try {
                if (sProgressDialog.isShowing()) {
                    sProgressDialog.dismiss();
                }
            } catch (Exception e) {
                // the activity under it is already gone
                AppLogger.d("dismissProgress: " + e.getMessage());
            }
            sProgressDialog = null;
        }
    }

    private static DataManager dataManager() {
        return ApplicationModules.getInstant().getDataManager();
    }

    /**
     * Uninstall protection holds only while the Settings app is locked (otherwise device admin
     * could simply be switched off there).
     */
    public static boolean isSettingsAppLocked() {
        DataManager dataManager = dataManager();
        return dataManager != null && dataManager.getAppsLocked().contains(SETTINGS_PACKAGE);
    }

    public static void lockSettingsApp() {
        DataManager dataManager = dataManager();
        if (dataManager != null) {
            dataManager.addLocked(SETTINGS_PACKAGE);
        }
    }

    /**
     * Usage access, which the lock service needs to see the app in front.
     */
    public static boolean isEnableUseDataAccess() {
        CheckPermissions checkPermissions = ApplicationModules.getInstant().getCheckPermissions();
        if (checkPermissions == null) {
            checkPermissions = CheckPermissions.getInstant();
        }
        return checkPermissions.isEnabledUsageAccess(BaseApplication.getInstance());
    }

    /**
     * Keeps the stored flag in step with the device-admin state.
     */
    public static void setPreventUninstallApp(boolean isPrevent) {
        DataManager dataManager = dataManager();
        if (dataManager != null) {
            dataManager.saveBoolean(KEY_PREVENT_UNINSTALL_APP, isPrevent);
        }
    }

    /**
     * The rate prompt is skipped when the user asked never to see it again, or when the device is
     * offline (rating needs the store).
     */
    public static boolean ignoreRateMe(Context context) {
        DataManager dataManager = DataManager.getInstance(context.getApplicationContext());
        return dataManager.isNeverShowAgainLibRate() || !NetworkUtil.isConnectInternet(context);
    }

    /**
     * An e-mail to the given address with the subject, the device and app details filled in.
     */
    public static void sendReport(Activity activity, String mail, String subject) {
        if (activity == null) {
            return;
        }
        String body = "\n\n-----\n"
                + "App: " + BuildConfig.APPLICATION_ID + " " + BuildConfig.VERSION_NAME
                + " (" + BuildConfig.VERSION_CODE + ")\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n";
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mail, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.title_send_report)));
        } catch (ActivityNotFoundException e) {
            AppLogger.e("sendReport: no mail app");
        }
    }

    /**
     * A theme of a pack that is not installed: offers the pack in the store and remembers the
     * chosen theme, so it can be applied once the pack is installed.
     */
    public static void showDialogConfirmDownloadThemes(Context context, ThemeSubject themeSubject, int position) {
        if (context == null || themeSubject == null) {
            return;
        }
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(R.string.title_download_theme)
                .setMessage(MyTextUtils.format(context.getString(R.string.msg_download_theme), themeSubject.getName()))
                .setPositiveButton(R.string.action_download, (dialog, which) -> {
                    dialog.dismiss();
                    ThemeModules.getInstance().saveApkThemeMaybeApplyInFuture(context, themeSubject, position);
                    MyViewUtils.openAppInStore(context, themeSubject.getAppId());
                })
                .setNegativeButton(R.string.action_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * True when the file exists, directly or, on a removable SD card that only the granted tree
     * URI (DataManager.getTreeUri) reaches, through that tree.
     */
    public static boolean isFileExitedInSDCardV21(Context context, String path) {
        if (context == null || MyTextUtils.isEmpty(path)) {
            return false;
        }
        if (new File(path).exists()) {
            return true;
        }
        DataManager dataManager = DataManager.getInstance(context.getApplicationContext());
        String treeUri = dataManager.getTreeUri();
        if (MyTextUtils.isEmpty(treeUri)) {
            return false;
        }
        String sdRoot = getSdCardRoot(context, path);
        if (sdRoot == null) {
            return false;
        }
        DocumentFile current = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));
        for (String segment : path.substring(sdRoot.length()).split("/")) {
            if (current == null) {
                return false;
            }
            if (!segment.isEmpty()) {
                current = current.findFile(segment);
            }
        }
        return current != null && current.exists();
    }

    /**
     * The root of the removable volume that holds the path (e.g. "/storage/1A2B-3C4D"), found from
     * the app's per-volume files folders, or null when the path is on none of them.
     */
    private static String getSdCardRoot(Context context, String path) {
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs == null) {
            return null;
        }
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] == null) {
                continue;
            }
            String dir = dirs[i].getAbsolutePath();
            int androidIndex = dir.indexOf("/Android/");
            if (androidIndex <= 0) {
                continue;
            }
            String root = dir.substring(0, androidIndex);
            if (path.startsWith(root + "/")) {
                return root;
            }
        }
        return null;
    }

    /**
     * Registers, once per process, the receiver behind "ask to lock newly installed apps". The
     * setting is read when a package arrives, so switching it off needs no unregistering.
     */
    public static synchronized void checkAndRegisterReceiverNewAppInstalled(Context context) {
        if (context == null || FlavorHelper.isGalleryVaultFlavor()) {
            return;
        }
        Context appContext = context.getApplicationContext();
        if (sNewAppInstalledReceiver != null && sReceiverContext == appContext) {
            return;
        }
        DataManager dataManager = ApplicationModules.getInstant().getDataManager();
        if (dataManager == null || !dataManager.isAskLockingNewApp()) {
            return;
        }
        sNewAppInstalledReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                onPackageAdded(ctx.getApplicationContext(), intent);
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        appContext.registerReceiver(sNewAppInstalledReceiver, filter);
        sReceiverContext = appContext;
    }

    /**
     * A fresh install (not an update) of an app the user can open, while app lock and the setting
     * are on and the app is not yet locked, gets the prompt.
     */
    private static void onPackageAdded(Context context, Intent intent) {
        if (intent == null || intent.getData() == null
                || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        DataManager dataManager = ApplicationModules.getInstant().getDataManager();
        if (MyTextUtils.isEmpty(packageName) || dataManager == null
                || packageName.equals(context.getPackageName())
                || !dataManager.isAskLockingNewApp()
                || !dataManager.isAppLockEnabled()
                || dataManager.getAppsLocked().contains(packageName)) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        if (pm.getLaunchIntentForPackage(packageName) == null) {
            return;
        }
        String label = packageName;
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            label = String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.d("onPackageAdded - no info for " + packageName);
        }
        showLockNewAppPrompt(context, packageName, label);
    }

    /**
     * Drawn over whatever is in front (the installer or the store), hence the overlay window and
     * the overlay permission the setting asks for; without it there is nothing to draw on.
     */
    private static void showLockNewAppPrompt(Context context, String packageName, String label) {
        if (!SystemWindowUtils.isFloatWindowPermisionsEnable(context)) {
            AppLogger.d("showLockNewAppPrompt - no overlay permission for " + packageName);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle(R.string.title_lock_new_app)
                .setMessage(MyTextUtils.format(context.getString(R.string.msg_lock_new_app_installed), label))
                .setPositiveButton(R.string.action_lock, (d, which) -> {
                    DataManager dataManager = ApplicationModules.getInstant().getDataManager();
                    if (dataManager != null) {
                        dataManager.addLocked(packageName);
                        ToastUtils.show(MyTextUtils.format(context.getString(R.string.msg_new_app_locked), label));
                    }
                    d.dismiss();
                })
                .setNegativeButton(R.string.action_not_now, (d, which) -> d.dismiss())
                .create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE);
        }
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            AppLogger.e("showLockNewAppPrompt: " + e.getMessage());
        }
    }
}
