/*
 * Sets up process-wide state when the app process starts. It builds a PreferencesHelper and a
 * DataManager and publishes them, together with the CheckPermissions singleton, through
 * ApplicationModules. It then records itself as the static instance, initializes logging and
 * storage libraries, and installs a crash handler. It also keeps three public in-memory groups of
 * installed apps: getCacheApps calls an InstalledAppsHelper, whose success callback passes the
 * result to updateGroupApps to rebuild the groups. Other code reads these lists directly, so they
 * are only as current as the last successful load.
 */
package com.free.app.locker.applock;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.data.model.AppEntity;
import com.free.app.locker.applock.data.model.OnGetInstalledAppResult;
import com.free.app.locker.applock.data.prefs.PreferencesHelper;
import com.free.app.locker.applock.service.AppCheckServices;
import com.free.app.locker.applock.ui.main.locked.model.InstalledAppsHelper;
import com.free.app.locker.applock.ui.media.base.FileManager;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.CheckPermissions;
import com.free.app.locker.applock.utils.FlavorHelper;
import com.free.app.locker.applock.utils.LocaleManager;
import com.free.app.locker.applock.utils.Utils;
import com.utility.DebugLog;
import com.utility.SharedPreference;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {

    private final String TAG = BaseApplication.class.getSimpleName();
    /**
     * Assigned in onCreate, so it is null for anything that reads it before onCreate has run.
     */
    private static BaseApplication mInstance;

    /**
     * The three groups are filled only by updateGroupApps, and each entry goes into at most one of
     * them.
     */
    public List<AppEntity> mSensitiveApps = new ArrayList<>();
    public List<AppEntity> mUserAddApps = new ArrayList<>();
    public List<AppEntity> mSystemApps = new ArrayList<>();

    /**
     * Created on the first getCacheApps call and reused afterwards, so the result listener passed
     * at that time stays in use.
     */
    private InstalledAppsHelper mInstalledAppsHelper;

    /**
     * This DataManager is a separate object from the one DataManager.getInstance(Context) caches,
     * though both are built around a PreferencesHelper.
     */
    private void initModules() {
        PreferencesHelper preferencesHelper = providePreferencesHelper(this);
        DataManager dataManager = provideDataManager(preferencesHelper);

        ApplicationModules.getInstant().setDataManager(dataManager);
        ApplicationModules.getInstant().setPreferencesHelper(preferencesHelper);
        ApplicationModules.getInstant().setCheckPermissions(CheckPermissions.getInstant());
    }

    private DataManager provideDataManager(PreferencesHelper prefHelper) {
        return new DataManager(prefHelper);
    }

    private PreferencesHelper providePreferencesHelper(Context context) {
        return new PreferencesHelper(context);
    }

    /**
     * Returns null until onCreate has assigned mInstance.
     */
    public static BaseApplication getInstance() {
        return mInstance;
    }

    /**
     * Logs the crash to Crashlytics. Except in the GalleryVault flavor, it then schedules a
     * one-shot alarm that starts AppCheckServices again a second later. Finally it ends the
     * process with status 2.
     */
    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler = (t, e) -> {
        AppLogger.d("Uncaught exception start!");
        e.printStackTrace();
        Crashlytics.logException(e);
        if (!FlavorHelper.isGalleryVaultFlavor()) {
            Intent intent = new Intent(getApplicationContext(), AppCheckServices.class);
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once; request code 1001
            // identifies it among this app's service PendingIntents.
            PendingIntent startServicIntent = PendingIntent.getService(getApplicationContext(), 1001, intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // ELAPSED_REALTIME_WAKEUP counts from boot, so wall-clock changes do not move the
            // restart, and it wakes the device if it is asleep. The alarm is held by AlarmManager,
            // so it survives the process exit below.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000, startServicIntent);
        }
        // Ends the process right after scheduling, so the restarted service runs in a fresh
        // process.
        System.exit(2);
    };

    @Override
    protected void attachBaseContext(Context base) {
        // The locale is applied to the base context before super stores it, so resources resolved
        // through this Application use the chosen locale.
        super.attachBaseContext(LocaleManager.setLocale(base));
        MultiDex.install(this);
    }

    /**
     * Load errors are ignored, so on failure the three groups keep their previous contents.
     */
    public void getCacheApps() {
        if (mInstalledAppsHelper == null) {
            mInstalledAppsHelper = new InstalledAppsHelper(this, new OnGetInstalledAppResult() {
                @Override
                public void onGetInstalledAppsSuccess(List<AppEntity> result, boolean isInvokeEvent) {
                    updateGroupApps(result);
                }

                @Override
                public void onGetInstalledAppsError() {

                }
            });
        }
        mInstalledAppsHelper.getCacheApps();
    }

    /**
     * True as soon as any one of the three groups has at least one entry.
     */
    public boolean isAtleastOneAppGet() {
        return Utils.isNotNullOrEmpty(mSensitiveApps) || Utils.isNotNullOrEmpty(mUserAddApps) || Utils.isNotNullOrEmpty(mSystemApps);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before mInstance is set and before the crash handler is installed, so a crash in
        // these early steps reaches the default handler, not the restart logic.
        initModules();
        mInstance = this;

        AppLogger.init();
        DebugLog.DEBUG = BuildConfig.DEBUG;
        SharedPreference.setPreferenceMode(this, SharedPreference.PreferenceMode.MODE_DEFAULT);
        Paper.init(this);
        com.blankj.utilcode.util.Utils.init(this);

        // From here on, any uncaught exception on any thread goes through
        // mUncaughtExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);

        Utils.checkAndRegisterReceiverNewAppInstalled(this);

        // migrate mapping extension data
        FileManager.migrateMappingExtensionData();
    }

    /**
     * Clears the search-filter flag on every entry of all three groups, so no app stays hidden
     * from a later search.
     */
    public void resetIgnoreBySearchAll() {
        for (AppEntity item : mSensitiveApps) {
            item.setIgnoreBySearch(false);
        }
        for (AppEntity item : mUserAddApps) {
            item.setIgnoreBySearch(false);
        }
        for (AppEntity item : mSystemApps) {
            item.setIgnoreBySearch(false);
        }
    }

    /**
     * A null list is ignored and the groups keep their contents. Otherwise all three lists are
     * cleared in place and rebuilt, so callers holding these list references see the new contents.
     */
    public void updateGroupApps(List<AppEntity> apps) {
        if (apps == null) return;

        mSensitiveApps.clear();
        mUserAddApps.clear();
        mSystemApps.clear();

        for (AppEntity item : apps) {
            // Priority is checked first, so a system app with priority above 0 goes to the
            // sensitive group. Example: priority 0, system type, name "com.example.tool" is left
            // out of all three groups.
            if (item.getPriority() > 0) {
                mSensitiveApps.add(item);

            } else if (item.getAppType() == AppEntity.SYSTEM_APP) {
                // system apps with a "com." package-like name are skipped
                if (!item.getName().startsWith("com.")) {
                    mSystemApps.add(item);
                }

            } else {
                // Every app that is neither prioritized nor a system app lands here.
                mUserAddApps.add(item);
            }
        }
    }
}
