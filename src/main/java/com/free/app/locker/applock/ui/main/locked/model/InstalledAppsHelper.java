package com.free.app.locker.applock.ui.main.locked.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.data.db.sqlite.AppDbHelper;
import com.free.app.locker.applock.data.model.AppEntity;
import com.free.app.locker.applock.data.model.OnGetInstalledAppResult;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The apps the user can lock: every installed app with a launcher entry, except this one, as
 * AppEntity (label, package, icon, priority, type, locked state, description). The work runs in
 * the background and the result comes back on the main thread through OnGetInstalledAppResult:
 * onGetInstalledAppsSuccess(apps, true) for the cached list, (apps, false) for a fresh scan.
 * <p>
 * Priority: the sensitive apps of DataManager.getPriorityApps get size - index (the first of the
 * list the highest), every other app 0. Type: a priority app is SENSITIVE_APP, else a system app
 * SYSTEM_APP, else USER_ADD_APP. Locked: the package is in DataManager's locked list.
 */
public class InstalledAppsHelper {

    private static final String TAG = InstalledAppsHelper.class.getSimpleName();

    private final Context mContext;
    private final OnGetInstalledAppResult mListener;

    public InstalledAppsHelper(Context context, OnGetInstalledAppResult listener) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mListener = listener;
    }

    /**
     * Scans the installed apps.
     */
    public void getAppsInstalled() {
        run(() -> new Result(loadInstalledApps(), false));
    }

    /**
     * The list kept in the SQLite cache (AppDbHelper), with icons and locked states read now; apps
     * uninstalled since are left out. With nothing cached yet the apps are scanned, and the scan is
     * cached.
     */
    public void getCacheApps() {
        run(() -> {
            List<AppEntity> apps = loadCacheApps();
            if (!apps.isEmpty()) {
                return new Result(apps, true);
            }
            apps = loadInstalledApps();
            AppDbHelper.getInstance(mContext).saveCacheApps(apps);
            return new Result(apps, false);
        });
    }

    private void run(Callable<Result> task) {
        Observable.fromCallable(task)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (mListener != null) {
                        mListener.onGetInstalledAppsSuccess(result.apps, result.isCache);
                    }
                }, this::onError);
    }

    private static final class Result {
        final List<AppEntity> apps;
        final boolean isCache;

        Result(List<AppEntity> apps, boolean isCache) {
            this.apps = apps;
            this.isCache = isCache;
        }
    }

    private void onError(Throwable throwable) {
        AppLogger.e(TAG + " - " + throwable.getMessage());
        if (mListener != null) {
            mListener.onGetInstalledAppsError();
        }
    }

    private DataManager getDataManager() {
        DataManager dataManager = ApplicationModules.getInstant().getDataManager();
        return dataManager != null ? dataManager : DataManager.getInstance(mContext);
    }

    private List<AppEntity> loadInstalledApps() {
        PackageManager pm = mContext.getPackageManager();
        DataManager dataManager = getDataManager();
        List<String> priorityApps = dataManager.getPriorityApps();
        List<String> lockedApps = dataManager.getAppsLocked();

        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(launcherIntent, 0);

        List<AppEntity> apps = new ArrayList<>();
        Set<String> added = new HashSet<>();
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (resolveInfo.activityInfo == null) {
                continue;
            }
            String packageName = resolveInfo.activityInfo.packageName;
            // One entry per package, and never this app itself.
            if (packageName == null || packageName.equals(mContext.getPackageName()) || !added.add(packageName)) {
                continue;
            }
            ApplicationInfo applicationInfo = resolveInfo.activityInfo.applicationInfo;

            AppEntity app = new AppEntity();
            app.setPackageName(packageName);
            CharSequence label = resolveInfo.loadLabel(pm);
            app.setName(label != null ? label.toString() : packageName);
            app.setIcon(resolveInfo.loadIcon(pm));
            int priority = getPriority(priorityApps, packageName);
            app.setPriority(priority);
            app.setAppType(getAppType(priority, applicationInfo));
            app.setNeedLock(lockedApps.contains(packageName));
            app.setDescription(AppUtils.description(mContext, app));
            apps.add(app);
        }
        Collections.sort(apps);
        return apps;
    }

    private List<AppEntity> loadCacheApps() {
        PackageManager pm = mContext.getPackageManager();
        List<String> lockedApps = getDataManager().getAppsLocked();
        List<AppEntity> apps = new ArrayList<>();
        for (AppEntity app : AppDbHelper.getInstance(mContext).getCacheApps()) {
            try {
                app.setIcon(pm.getApplicationIcon(app.getPackageName()));
            } catch (PackageManager.NameNotFoundException e) {
                // uninstalled since it was cached
                continue;
            }
            app.setNeedLock(lockedApps.contains(app.getPackageName()));
            app.setDescription(AppUtils.description(mContext, app));
            apps.add(app);
        }
        return apps;
    }

    private static int getPriority(List<String> priorityApps, String packageName) {
        int index = priorityApps.indexOf(packageName);
        return index >= 0 ? priorityApps.size() - index : 0;
    }

    private static int getAppType(int priority, ApplicationInfo applicationInfo) {
        if (priority > 0) {
            return AppEntity.SENSITIVE_APP;
        }
        if (applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            return AppEntity.SYSTEM_APP;
        }
        return AppEntity.USER_ADD_APP;
    }
}
