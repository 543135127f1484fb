package com.free.app.locker.applock.service;

import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.data.PriorityAppsHelper;
import com.free.app.locker.applock.ui.unlock_app.StartupActivity;
import com.free.app.locker.applock.ui.unlock_app.StopAppLockInForgeGroundActivity;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.FlavorHelper;
import com.free.app.locker.applock.utils.LocaleManager;
import com.free.app.locker.applock.utils.TimeOutUtils;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Foreground service that watches which app comes to the front (UsageStatsManager usage events,
 * polled every CHECK_INTERVAL_MS on the main looper). When a package of the locked list comes to the
 * front and was not unlocked within the auto-lock timeout, it records that package and starts the
 * lock overlay (LockViewService, or LockViewPhoneCallService for the dialer while incoming-call
 * lock is on). Leaving a still-locked app for another app removes its overlay.
 * <p>
 * The service runs only while app lock is enabled: started with app lock off it stops at once.
 * Its notification carries a stop action (ACTION_STOP_FOREGROUND_SERVICE) that opens
 * StopAppLockInForgeGroundActivity, where the password turns app lock off.
 */
public class AppCheckServices extends Service {

    private static final String TAG = AppCheckServices.class.getSimpleName();

    public static final String ACTION_STOP_FOREGROUND_SERVICE = "ACTION_STOP_FOREGROUND_SERVICE";

    private static final int FOREGROUND_NOTIFICATION_ID = 11;
    private static final String NOTIFICATION_CHANNEL_ID = "app_lock_check_service";
    private static final String NOTIFICATION_CHANNEL_NAME = "AppLock Service";

    /**
     * How often the foreground app is checked.
     */
    public static final long CHECK_INTERVAL_MS = 500;
    /**
     * The first query looks this far back; later ones start a little before the previous query so
     * that no event between two polls is missed.
     */
    private static final long FIRST_QUERY_WINDOW_MS = 60 * 1000;
    private static final long QUERY_OVERLAP_MS = 2 * 1000;

    private static final String PACKAGE_SETTINGS = "com.android.settings";
    private static final String[] PACKAGE_INSTALLERS = {
            "com.google.android.packageinstaller", "com.android.packageinstaller"
    };

    /**
     * The running service, if any (one per process).
     */
    private static volatile AppCheckServices sRunningService;

    // Lock views built by getLockViewRoot, kept until the theme, the locale or the app changes.
    private static View sLockViewPortrait;
    private static View sLockViewLandscape;
    private static Context sLockViewAppContext;
    private static String sLockViewLocale;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mIsChecking;
    private long mLastQueryTime;
    private String mLastForegroundPackage;

    private final Runnable mCheckForegroundRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                checkForegroundApp();
            } catch (Exception e) {
                DebugLog.loge(e);
            }
            if (mIsChecking) {
                mHandler.postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    //----------------
    //--------- static api
    //----------------

    public static boolean isAmRunning(Context context) {
        AppCheckServices running = sRunningService;
        // A service of another Application instance (a process that has been re-created) does not
        // count.
        return running != null && (context == null
                || running.getApplicationContext() == context.getApplicationContext());
    }

    /**
     * Starts (or re-starts) the service in the foreground. A start with app lock off makes the
     * service stop itself.
     */
    public static void startMy(Context context) {
        if (context == null || FlavorHelper.isGalleryVaultFlavor()) {
            return;
        }
        try {
            ContextCompat.startForegroundService(context, new Intent(context, AppCheckServices.class));
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    public static void stopMy(Context context) {
        if (context == null) {
            return;
        }
        context.stopService(new Intent(context, AppCheckServices.class));
    }

    /**
     * Drops the cached lock views, so the next lock is built with the current theme and password
     * type.
     */
    public static synchronized void resetLockView() {
        sLockViewPortrait = null;
        sLockViewLandscape = null;
    }

    /**
     * The lock overlay's root: view_root (BackButtonRelativeLayout) holding uv_popup_unlock_app
     * (the theme library's UnlockAppView), layout_ads_container_popup_unlock with ads_center,
     * btn_open_my_app_lock, btn_enable_backgroud_service (gone) and btn_guide_hide_app. One view per
     * orientation is kept and handed out again while it is not attached to a window.
     */
    public static synchronized View getLockViewRoot(Context context, boolean portrait) {
        Context appContext = context.getApplicationContext();
        String locale = currentLocale(context);
        if (sLockViewAppContext != appContext || !TextUtils.equals(locale, sLockViewLocale)) {
            resetLockView();
            sLockViewAppContext = appContext;
            sLockViewLocale = locale;
        }
        View lockView = portrait ? sLockViewPortrait : sLockViewLandscape;
        if (lockView == null || lockView.getParent() != null) {
            // Built on the application context (with the app's language and theme), so the cached
            // view does not hold on to the service that asked for it.
            Context themedContext = new ContextThemeWrapper(LocaleManager.setLocale(appContext), R.style.AppTheme);
            lockView = LayoutInflater.from(themedContext).inflate(
                    portrait ? R.layout.layout_lock_view_portrait : R.layout.layout_lock_view_landscape, null);
            if (portrait) {
                sLockViewPortrait = lockView;
            } else {
                sLockViewLandscape = lockView;
            }
        }
        return lockView;
    }

    private static String currentLocale(Context context) {
        Locale locale = LocaleManager.getLocale(context.getResources());
        return locale != null ? locale.toString() : "";
    }

    //----------------
    //--------- life cycle
    //----------------

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.loge(TAG + " - onCreate");
        sRunningService = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service started with startForegroundService must call startForeground, even when it
        // is about to stop.
        startInForeground();

        boolean isAppLockEnabled = !FlavorHelper.isGalleryVaultFlavor() && getDataManager().isAppLockEnabled();
        if (isAppLockEnabled && intent != null && ACTION_STOP_FOREGROUND_SERVICE.equals(intent.getAction())) {
            // The apps stay locked until the password is given there.
            openStopAppLockScreen();
        }

        if (!isAppLockEnabled) {
            AppLogger.d(TAG + " app lock is off: stop");
            stopChecking();
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }

        startChecking();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        DebugLog.loge(TAG + " - onDestroy");
        stopChecking();
        if (sRunningService == this) {
            sRunningService = null;
        }
        getDataManager().setForegroundServiceStarted(false);
        super.onDestroy();
    }

    //----------------
    //--------- foreground app check
    //----------------

    private void startChecking() {
        if (mIsChecking) {
            return;
        }
        mIsChecking = true;
        mHandler.post(mCheckForegroundRunnable);
    }

    private void stopChecking() {
        mIsChecking = false;
        mHandler.removeCallbacks(mCheckForegroundRunnable);
    }

    private void checkForegroundApp() {
        String foregroundPackage = getForegroundPackage();
        if (TextUtils.isEmpty(foregroundPackage) || foregroundPackage.equals(mLastForegroundPackage)) {
            return;
        }
        mLastForegroundPackage = foregroundPackage;
        onForegroundAppChanged(foregroundPackage);
    }

    /**
     * The package of the last activity that came to the front since the previous query, or null
     * when nothing came to the front in between (or usage access is not granted).
     */
    private String getForegroundPackage() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        long begin = mLastQueryTime > 0 && mLastQueryTime <= now
                ? mLastQueryTime - QUERY_OVERLAP_MS : now - FIRST_QUERY_WINDOW_MS;
        mLastQueryTime = now;

        UsageEvents usageEvents = usageStatsManager.queryEvents(begin, now + 1);
        if (usageEvents == null) {
            return null;
        }
        String foregroundPackage = null;
        UsageEvents.Event event = new UsageEvents.Event();
        while (usageEvents.hasNextEvent()) {
            usageEvents.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foregroundPackage = event.getPackageName();
            }
        }
        return foregroundPackage;
    }

    private void onForegroundAppChanged(String packageName) {
        AppLogger.d(TAG + " foreground: " + packageName);
        DataManager dataManager = getDataManager();

        // Our own screens are never locked here (they have their own unlock screen), and one of
        // them (the fingerprint reader) opens on top of a locked app while its overlay is up.
        if (packageName.equals(getPackageName())) {
            return;
        }

        if (isPackageInstaller(packageName)) {
            dataManager.saveTimeOpenPackageInstaller();
        }

        ArrayList<String> lockedApps = dataManager.getAppsLocked();
        if (!lockedApps.contains(packageName)) {
            // The user left a locked app whose overlay was still up: remove it, the app stays
            // locked.
            removeLockViewIfShowing(dataManager);
            return;
        }

        if (PACKAGE_SETTINGS.equals(packageName) && dataManager.isDeviceAdminScreenShowing()) {
            // Our own device-admin request is shown by Settings.
            return;
        }

        if (packageName.equals(dataManager.getPreviousAppLocked()) && !dataManager.isCurrentAppUnlocked()) {
            // Its overlay is already up (e.g. back from the fingerprint reader).
            return;
        }

        if (TimeOutUtils.isAppHasJustBeenUnlocked(packageName)) {
            return;
        }

        showLockView(dataManager, packageName);
    }

    private void showLockView(DataManager dataManager, String packageName) {
        // An overlay still up for another app is replaced by one for this app.
        removeLockViewIfShowing(dataManager);

        dataManager.setAppIdAppNeedLock(packageName);
        dataManager.savePreviousAppLocked(packageName);
        dataManager.saveIsCurrentAppUnlocked(false);

        boolean phoneCallLock = PriorityAppsHelper.isPhoneApp(packageName) && dataManager.isLockIncommingCall();
        Intent intent = new Intent(this, phoneCallLock ? LockViewPhoneCallService.class : LockViewService.class);
        // Over the keyguard (an incoming call) no activity can come up to read a fingerprint.
        intent.putExtra("EXTRA_MUST_HIDE_FINGERPRINT", phoneCallLock && isKeyguardLocked());
        try {
            ContextCompat.startForegroundService(this, intent);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    private void removeLockViewIfShowing(DataManager dataManager) {
        if (TextUtils.isEmpty(dataManager.getPreviousAppLocked()) || dataManager.isCurrentAppUnlocked()) {
            return;
        }
        dataManager.savePreviousAppLocked("");
        stopService(new Intent(this, LockViewService.class));
        stopService(new Intent(this, LockViewPhoneCallService.class));
    }

    private boolean isPackageInstaller(String packageName) {
        for (String installer : PACKAGE_INSTALLERS) {
            if (installer.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    private boolean isKeyguardLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    //----------------
    //--------- notification and stop action
    //----------------

    private void startInForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        Intent openAppIntent = new Intent(this, StartupActivity.class);
        openAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent openAppPendingIntent = PendingIntent.getActivity(this, 0, openAppIntent, 0);

        Intent stopIntent = new Intent(this, AppCheckServices.class);
        stopIntent.setAction(ACTION_STOP_FOREGROUND_SERVICE);
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.app_check_service_running))
                .setContentIntent(openAppPendingIntent)
                .addAction(0, getString(R.string.app_check_service_stop), stopPendingIntent)
                .setSound(null)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(NotificationCompat.CATEGORY_SERVICE);
        startForeground(FOREGROUND_NOTIFICATION_ID, builder.build());
        getDataManager().setForegroundServiceStarted(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
        channel.setSound(null, null);
        channel.enableLights(false);
        channel.enableVibration(false);
        manager.createNotificationChannel(channel);
    }

    /**
     * The stop action asks for the password first: StopAppLockInForgeGroundActivity turns app lock
     * off and starts this service again, which then stops.
     */
    private void openStopAppLockScreen() {
        Intent intent = new Intent(this, StopAppLockInForgeGroundActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private DataManager getDataManager() {
        DataManager dataManager = ApplicationModules.getInstant().getDataManager();
        return dataManager != null ? dataManager : DataManager.getInstance(getApplicationContext());
    }
}
