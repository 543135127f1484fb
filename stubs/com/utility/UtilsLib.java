// Stand-in for com.utility.UtilsLib of the maker's utility library (not served by any registry):
// small list, toast, service and file-URI helpers.
package com.utility;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Collection;
import java.util.List;

public class UtilsLib {

    /** The FileProvider authority the app declares for sharing its own files: <package>.fileprovider */
    public static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static void showToast(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(
                    () -> Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId));
    }

    /** True when a service of this class is running in this app's process set. */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            ComponentName service = info.service;
            if (service != null && serviceClass.getName().equals(service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A URI another app can open for the file at this path: through the app's FileProvider when it
     * declares one, else the file's MediaStore row, else a plain file URI.
     */
    public static Uri getUriFromPath(Context context, String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        String authority = context.getPackageName() + FILE_PROVIDER_SUFFIX;
        ProviderInfo provider = context.getPackageManager().resolveContentProvider(authority, 0);
        if (provider != null) {
            try {
                return FileProvider.getUriForFile(context, authority, file);
            } catch (IllegalArgumentException e) {
                DebugLog.loge(e);
            }
        }
        Uri mediaUri = findInMediaStore(context, file);
        return mediaUri != null ? mediaUri : Uri.fromFile(file);
    }

    @SuppressWarnings("deprecation")
    private static Uri findInMediaStore(Context context, File file) {
        Uri filesUri = MediaStore.Files.getContentUri("external");
        try (Cursor cursor = context.getContentResolver().query(filesUri,
                new String[]{MediaStore.Files.FileColumns._ID},
                MediaStore.Files.FileColumns.DATA + "=?",
                new String[]{file.getAbsolutePath()}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(filesUri, String.valueOf(cursor.getLong(0)));
            }
        } catch (Exception e) {
            DebugLog.logd(e);
        }
        return null;
    }
}
