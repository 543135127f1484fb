/*
 * Shows a full-screen lock overlay on top of another app and stops itself once the user unlocks,
 * so that onDestroy removes the overlay. onCreate builds the overlay: initUI inflates the layout
 * for the current orientation, adds it to the WindowManager, then posts initViews to wire buttons,
 * ads and listeners. onStartCommand moves the service to the foreground on Android O+ and, after
 * 200 ms, either launches the fingerprint activity and listens for its local-broadcast result, or
 * broadcasts "finish_now". Three success paths end in handleOnPasswordConfirmed, which records the
 * unlock and calls stopSelf: a matching password, an EventBus FINGER_AUTH_SUCCESS event, and a
 * success broadcast. The bottom and center ad wrappers are static AdsConstants fields, so they
 * outlive each service instance and get this instance's listeners again on every build.
 */
package com.free.app.locker.applock.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.free.app.locker.applock.BaseApplication;
import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.data.PriorityAppsHelper;
import com.free.app.locker.applock.ui.custom.BackButtonRelativeLayout;
import com.free.app.locker.applock.ui.forgot_password.ForgotPassActivity;
import com.free.app.locker.applock.ui.unlock_app.AuthFingerPrintActivity;
import com.free.app.locker.applock.ui.unlock_app.StartupActivity;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.AppUtils;
import com.free.app.locker.applock.utils.ChinaDeviceUtils;
import com.free.app.locker.applock.utils.LocaleManager;
import com.free.app.locker.applock.utils.MyViewUtils;
import com.free.app.locker.applock.utils.TimeOutUtils;
import com.free.app.locker.applock.utils.ToastUtils;
import com.free.app.locker.applock.utils.ads.AdViewBottomWrapper;
import com.free.app.locker.applock.utils.ads.AdViewWrapper;
import com.free.app.locker.applock.utils.ads.AdsConstants;
import com.free.app.locker.applock.utils.ads.Advertisements;
import com.free.lock.themes.ThemeModules;
import com.free.lock.themes.custom.CheckAuthUnlockListener;
import com.free.lock.themes.custom.UnlockAppView;
import com.free.lock.themes.utils.FingerPrintStatus;
import com.free.lock.themes.utils.ModuleEvent;
import com.free.lock.themes.utils.ThemeAndroidUtils;
import com.free.lock.themes.utils.ThemeUtils;
import com.google.android.gms.ads.AdListener;
import com.utility.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives clicks from the overlay's buttons, password and pattern callbacks from UnlockAppView
 * through CheckAuthUnlockListener, and gift-icon taps.
 */
public class LockViewService extends Service implements View.OnClickListener, CheckAuthUnlockListener, UnlockAppView.OnGiftClickListener {
    private final String TAG = getClass().getSimpleName();

    /**
     * startForeground is called with this same ID on every start command, so the ongoing
     * notification is updated in place rather than duplicated.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 12;

    /**
     * Starts as the service itself in onCreate and is replaced by a locale-wrapped context in
     * onStartCommand. It is used for the password lookup, vibration, fingerprint status and ads.
     */
    private Context mContext;
    protected WindowManager windowManager;
    private BackButtonRelativeLayout backButtonViewRoot;
    /**
     * Root of the overlay window. If getLockView returns null, initViews and displayOverdraw stop
     * the service instead of using it. It is replaced on each orientation rebuild.
     */
    protected View lockView;
    /**
     * Orientation the current lockView was inflated for. onConfigurationChanged compares against
     * it so that it rebuilds only on a real portrait/landscape flip.
     */
    protected boolean portrait;

    protected UnlockAppView unlockAppView;
    protected View btnOpenMyAppLock;
    protected View btnEnableBackgroundService;
    protected View btnGuideHideApp;

    /**
     * Backdrop that holds the center ad. onGiftClick shows it; a tap on it or back hides it.
     */
    private RelativeLayout mLayoutAdsContainer;
    private FrameLayout viewCenterAds;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so getString and layouts resolve in the language chosen inside
        // the app.
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    @Override
    public void onClick(View v) {
        // Mis-clicking prevention
        if (MyViewUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_open_my_app_lock:
                openMyAppLock();
                break;
            case R.id.btn_enable_backgroud_service:
                // Returns whether the device-specific background-settings screen could be opened.
                // The button is hidden either way. Only on success is the flag saved, so initViews
                // won't show the button again, and the overlay closes after 500 ms.
                boolean isStartService = ChinaDeviceUtils.startEnableRestartService(this);
                btnEnableBackgroundService.setVisibility(View.GONE);
                if (isStartService) {
                    getAppDataManager().setScreenEnableBackgroundOpen(true);
                    forceUnLockWithDelay();
                }
                break;
            case R.id.btn_guide_hide_app:
                openGuideHideMyApp();
                break;
            // A tap on the ad backdrop hides the center ad.
            case R.id.layout_ads_container_popup_unlock:
                closeAdCenterIfShowing();
                break;
            default:
                break;
        }
    }

    @Override
    public void forgotPassword() {
        onClickForgotPassword();
    }

    @Override
    public void onBackToPrevious() {
    }

    @Override
    public void onPasswordConfirmed(String passwordOrPattern) {
        // The input must match the stored password or pattern string exactly; any mismatch only
        // shows a retry toast.
        if (TextUtils.equals(passwordOrPattern, ThemeModules.getInstance().getLockedPassword(mContext))) {
            // on correct password
            handleOnPasswordConfirmed();
        } else {
            ToastUtils.show(R.string.please_try_again);
        }
    }

    @Override
    public void onPasswordNotCorrect(String passwordOrPattern) {
        // A non-empty argument is itself shown as the toast text; an empty one falls back to the
        // generic retry message. A 100 ms vibration and an icon shake follow.
        ToastUtils.show(TextUtils.isEmpty(passwordOrPattern) ? getString(R.string.please_try_again) : passwordOrPattern);
        ThemeUtils.vibrate(mContext, 100);
        unlockAppView.shakeIconLock();
    }

    private void setSystemUiVisibility(View LockView) {
        // Immersive sticky mode hides the navigation bar. A swipe shows the system bars briefly,
        // and they hide again on their own.
        LockView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    protected void initViews() {
        // The view lookups below need lockView, so a null layout ends the service.
        if (lockView == null) {
            stopSelf();
            return;
        }
        Log.e("AdViewBottom", "initViews-lockviewSerive");
        DebugLog.loge(LockViewService.class.getSimpleName() + " - initViews");
        unlockAppView = lockView.findViewById(R.id.uv_popup_unlock_app);
        backButtonViewRoot = lockView.findViewById(R.id.view_root);
        // A back press first clears the hide-app guide flag if that guide is marked as showing.
        // Otherwise it closes the center ad or sends the user home.
        backButtonViewRoot.setBackButtonListener(() -> {
            if (DataManager.getInstance(mContext).isUiGuideHideMyAppIsShowing()) {
                getAppDataManager().setIsUiGuideHideMyAppIsShowing(false);
            } else {
                handleClickBackPressed();
            }
        });

        mLayoutAdsContainer = lockView.findViewById(R.id.layout_ads_container_popup_unlock);
        mLayoutAdsContainer.setOnClickListener(this);
        // Starts hidden; onGiftClick is what reveals it.
        mLayoutAdsContainer.setVisibility(View.GONE);

        viewCenterAds = lockView.findViewById(R.id.ads_center);
        btnOpenMyAppLock = lockView.findViewById(R.id.btn_open_my_app_lock);

        // The background-service button appears only where ChinaDeviceUtils reports true and the
        // settings screen has not been opened yet. Otherwise any view already held in the field is
        // hidden.
        if (ChinaDeviceUtils.isChinaDevice()
                && !getAppDataManager().isScreenEnableBackgroundOpened()) {
            btnEnableBackgroundService = lockView.findViewById(R.id.btn_enable_backgroud_service);
            btnEnableBackgroundService.setVisibility(View.VISIBLE);
            btnEnableBackgroundService.setOnClickListener(this);
        } else {
            MyViewUtils.setVisibility(View.GONE, btnEnableBackgroundService);
        }

        btnGuideHideApp = lockView.findViewById(R.id.btn_guide_hide_app);
        // The hide-app guide button is offered only when the app is set as hidden in the launcher.
        btnGuideHideApp.setVisibility(getAppDataManager().isHideAppInLauncherDevice() ? View.VISIBLE : View.GONE);
        btnGuideHideApp.setOnClickListener(this);

        unlockAppView.setOnPasswordCheckListener(this);
        unlockAppView.setTextBtnForgotPass(String.format("%s?", getString(R.string.forgot_password)));
        unlockAppView.setOnGiftClickListener(this);

        // Both ad loads need unlockAppView and viewCenterAds, which are looked up above.
        loadBottomAd();
        loadCenterMediumAd();

        unlockAppView.getTextViewBelowGift().setText(getString(R.string.action_remove_ads));
        MyViewUtils.setUnderlineTextView(unlockAppView.getTextViewBelowGift());
        // The remove-ads link opens a store listing from a service context.
        unlockAppView.getTextViewBelowGift().setOnClickListener(view -> {
            MyViewUtils.openAppInStoreFromOutSizeActivity(mContext, "com.apps.app.lock.applock.pro.pro");
        });

        // The fingerprint hint appears only when isEnableAuthenFingerPrint allows fingerprint
        // unlock. onStartCommand may hide it again 250 ms later.
        setFingerGuideVisible(isEnableAuthenFingerPrint());

        btnOpenMyAppLock.setOnClickListener(this);

        // The icon is set in a post, after the view has laid out.
        setDrawableIconAppLock();
    }

    /**
     * Listener for the shared bottom banner. showBannerBottom attaches it again on every build,
     * and onDestroy detaches it.
     */
    private AdListener mAdListener = new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            // Saves the click time as epoch milliseconds in a string. loadBottomAd skips loading
            // while Advertisements.adsHasJustBeenClicked reports true. The clicked banner's views
            // are then removed from the overlay.
            String timeAds = String.valueOf(System.currentTimeMillis());
            getDataManager().setAdsClickedFlag(timeAds);
            if (unlockAppView != null && unlockAppView.viewAdBottom() != null) {
                unlockAppView.viewAdBottom().removeAllViews();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // The remove-ads link is shown only while a banner is actually loaded.
            LockViewService.this.setVisibleRemoveAd(View.GONE);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            LockViewService.this.setVisibleRemoveAd(View.VISIBLE);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.loge("LockViewService - onCreate");
        mContext = LockViewService.this;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Computed from the display size before initUI, which needs it to pick the portrait or
        // landscape layout.
        portrait = isPortrait();
        initUI();
        // Registered after the UI exists so that onReceiveModuleEvent can reach
        // handleOnPasswordConfirmed. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        DebugLog.loge("LockViewService - onDestroy");
        EventBus.getDefault().unregister(this);
        // Clears the re-show flag so that a later lock screen won't restore the launcher icon
        // because of this session.
        getAppDataManager().setIsReShowAppLockInLauncherDevice(false);
        // Sends the "finish_now" message in the errorMessage extra of the in-process broadcast.
        sendMessageBroadCast("finish_now");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFingerprintAuthReceiver);

        if (unlockAppView != null) {
            // Drops the locked app's icon and resets the view before the overlay is detached.
            unlockAppView.setIconAppLocked(null);
            unlockAppView.resetToDefault();
            mLayoutAdsContainer.setVisibility(View.GONE);
        }
        // The banner is static and outlives this service, so its listener is removed to stop
        // callbacks into a destroyed instance.
        if (AdsConstants.bannerBottom != null) {
            AdsConstants.bannerBottom.removeAdListener();
        }
        // Removing the overlay here is what makes every stopSelf path visually unlock the screen.
        removeView();
        super.onDestroy();
    }

    protected void displayOverdraw() {
        if (lockView == null) {
            stopSelf();
            return;
        }
        int type;
        // Android O+ accepts only TYPE_APPLICATION_OVERLAY for app overlays; older versions use
        // TYPE_PHONE. addView can throw, for example without overlay permission, and initUI
        // catches that and stops the service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // FLAG_NOT_FOCUSABLE is not set, so the window takes focus and key events, which lets the
        // back key reach the root layout's listener.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        windowManager.addView(lockView, params);
    }

    //Handle event
    @Subscribe
    public void onReceiveModuleEvent(ModuleEvent event) {
        // Fingerprint success reported through the theme module takes the same path as a correct
        // password.
        if (event == ModuleEvent.FINGER_AUTH_SUCCESS) {
            handleOnPasswordConfirmed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Example: a rotation from portrait to landscape gives portraitNew false against portrait
        // true. The old window is then removed and initUI inflates the landscape layout, rewiring
        // views and ads. A change that keeps the orientation is ignored.
        boolean portraitNew = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (portraitNew != portrait) {
            portrait = portraitNew;
            removeView();
            initUI();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInForeground() {
        // The channel uses low importance with no sound, lights or vibration, so the required
        // foreground notification stays silent.
        String NOTIFICATION_CHANNEL_ID = "app_lock_screen_mute";
        String channelName = "AppLock Screen Service";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        builder.setOngoing(true)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.action_lock_screen))
                .setSmallIcon(R.drawable.ic_notification)
                .setSound(null)
                .setCategory(NotificationCompat.CATEGORY_SERVICE);

        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
        chan.setSound(null, null);
        chan.enableLights(false);
        chan.enableVibration(false);
        builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        assert manager != null;
        // Creating a channel that already exists with the same ID does not duplicate it, so
        // repeated start commands are harmless.
        manager.createNotificationChannel(chan);
        // On O+ a service started through startForegroundService must call startForeground soon
        // after, so this runs at the start of every command.
        startForeground(FOREGROUND_NOTIFICATION_ID, builder.build());
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Refreshes the locale-wrapped context on each start, in case the app language changed.
        mContext = LocaleManager.setLocale(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startInForeground();
        }

        onStartFingerPrintAuth(portrait);
        // The 250 ms delay lets the initViews post run first, so that this hide is not overwritten
        // by setFingerGuideVisible in initViews.
        if (intent.hasExtra("EXTRA_MUST_HIDE_FINGERPRINT") && intent.getBooleanExtra("EXTRA_MUST_HIDE_FINGERPRINT", false)) {
            new Handler().postDelayed(() -> {
                if (unlockAppView != null) {
                    unlockAppView.setFingerGuideVisible(false);
                }
            }, 250);
        }
        // Not restarted after the process is killed. A non-sticky service never gets a null intent
        // here, which the hasExtra call relies on.
        return START_NOT_STICKY;
    }

    @Override
    public void onGiftClick() {
        // Reveals the center ad container; closeAdCenterIfShowing hides it again.
        mLayoutAdsContainer.setVisibility(View.VISIBLE);
    }

    public void sendMessageBroadCast(String message) {
        // LocalBroadcastManager delivers only inside this process. The message travels in the
        // errorMessage extra, as the fingerprint receiver reads it.
        Intent intent = new Intent("com.zitousa.app.locker.applock.action");
        intent.putExtra("errorMessage", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onAuthenSuccess() {
        // Only logs; unlocking happens through onPasswordConfirmed or the fingerprint paths.
        DebugLog.loge(TAG + " - onAuthenSuccess");
    }

    /**
     * The phone app's icon comes from PriorityAppsHelper; others come from PackageManager. Any
     * failure, such as an uninstalled package, is logged and gives a null icon.
     */
    protected Drawable getAppIcon(String packageName) {
        Drawable icon = null;
        try {
            if (PriorityAppsHelper.isPhoneApp(packageName)) {
                icon = PriorityAppsHelper.getAppPhoneInfo(getPackageManager()).getIcon();
            } else {
                icon = getPackageManager().getApplicationIcon(packageName);
            }
        } catch (Exception e) {
            AppLogger.d("getIconLauncherOfApp error: " + e.getMessage());
        }
        return icon;
    }

    /**
     * Order matters: the unlocked flag is saved first, then the unlock time for the locked app ID,
     * used by the timeout logic. Next come the launcher-icon check and hiding the guide, and
     * stopSelf runs last. If a step throws, for example btnGuideHideApp is still null before
     * initViews, the later steps including stopping are skipped and the exception is only logged.
     */
    private void handleOnPasswordConfirmed() {
        try {
            // save isUnlocked flag, to ensure that password screen is unlocked
            getAppDataManager().saveIsCurrentAppUnlocked(true);
            TimeOutUtils.saveLastTimeUnlockedApp(getAppDataManager().getAppIdAppNeedLock());
            checkShowAppInLancherDevice();
            btnGuideHideApp.setVisibility(View.GONE);
            forceUnlockWithAnimation();
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    private void checkShowAppInLancherDevice() {
        // When re-show is requested, unlocking clears the hidden flag and makes the launcher icon
        // visible again.
        if (getAppDataManager().isReShowAppLockInLauncherDevice()) {
            getAppDataManager().setIsHideAppInLauncherDevice(false);
            AppUtils.setAppIconVisibility(this, true);
        }
    }

    private int getOrientation() {
        try {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Example: a 1080x2340 display gives portrait, 2340x1080 gives landscape, and a square
            // display counts as landscape. Any error defaults to portrait.
            return size.x < size.y ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        } catch (Exception e) {
            return Configuration.ORIENTATION_PORTRAIT;
        }
    }

    private boolean isPortrait() {
        return getOrientation() == Configuration.ORIENTATION_PORTRAIT;
    }

    protected DataManager getAppDataManager() {
        return getDataManager();
    }

    private DataManager getDataManager() {
        // DataManager is fetched with the application context, so the service context isn't held
        // by it.
        return DataManager.getInstance(this.getApplicationContext());
    }

    /**
     * Inflate, attach, set system UI flags, then post initViews so it runs after the view is
     * attached. A failure in attaching or wiring stops the service instead of leaving a half-built
     * overlay.
     */
    private void initUI() {
        lockView = getLockView();
        try {
            displayOverdraw();
        } catch (Exception e) {
            forceUnLock();
            return;
        }
        setSystemUiVisibility(lockView);
        lockView.post(() -> {
            try {
                initViews();
            } catch (Exception e) {
                DebugLog.loge(e);
                forceUnLock();
            }
        });
    }

    private boolean isEnableAuthenFingerPrint() {
        // Fingerprint is refused for Settings when the package installer was just opened.
        // Otherwise it needs ready fingerprint hardware and the user's fingerprint setting
        // enabled.
        if (
                getAppDataManager().getAppIdAppNeedLock().equals("com.android.settings")
                        && getAppDataManager().justOpenPackageInstaller()) {
            return false;
        }
        if ((ThemeAndroidUtils.myFingerPrintStatus(mContext) == FingerPrintStatus.READY_FOR_USE
                && ThemeModules.getInstance().isEnableUseFingerPrint(this))) {
            return true;
        }
        return false;
    }

    private View getLockView() {
        // AppCheckServices supplies the layout that matches the portrait flag.
        return AppCheckServices.getLockViewRoot(this, portrait);
    }

    public void setDrawableIconAppLock() {
        if (unlockAppView != null) {
            // Posted so the icon is set after the view is laid out. The icon is for the app that
            // currently needs locking.
            unlockAppView.post(() -> unlockAppView.setIconAppLocked(getAppIcon(getAppDataManager().getAppIdAppNeedLock())));
        }
    }

    /**
     * WindowManager throws if the view isn't attached. The exception is swallowed, so calling this
     * on a view that was never added, or was already removed, is harmless.
     */
    private void removeView() {
        try {
            if (lockView != null && windowManager != null) {
                windowManager.removeView(lockView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stopping is enough to unlock, because onDestroy removes the overlay.
     */
    private void forceUnLock() {
        stopSelf();
    }

    private void forceUnlockWithAnimation() {
        stopSelf();
    }

    /**
     * Registered in onStartFingerPrintAuth and unregistered in onDestroy. errorCode defaults to 0
     * when absent. A dismiss code stops the service. Success needs both the success code and the
     * "success" message, and any other result shakes the lock icon.
     */
    public BroadcastReceiver mFingerprintAuthReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int errCode = intent.getIntExtra("errorCode", 0);
                String msg = intent.getStringExtra("errorMessage");
                DebugLog.loge("mFingerprintAuthReceiver - message: " + msg);
                if (errCode == AuthFingerPrintActivity.CODE_DISMISS) {
                    forceUnlockWithAnimation();
                } else if (AuthFingerPrintActivity.CODE_SUCCESS == errCode && "success".equals(msg)) {
                    // btnGuideHideApp is null until initViews has run, and
                    // handleOnPasswordConfirmed touches it, so a success before the UI is wired is
                    // ignored.
                    if (btnGuideHideApp != null) {
                        handleOnPasswordConfirmed();
                    }
                } else {
                    if (unlockAppView != null) {
                        unlockAppView.shakeIconLock();
                    }
                }
            }
        }
    };

    private void loadBottomAd() {
        Log.e("AdViewBottom", "loadBottomAd-lockviewSerive");
        // The remove-ads link stays hidden until mAdListener reports a loaded banner.
        setVisibleRemoveAd(View.GONE);

        // No bottom banner is loaded shortly after an ad click.
        if (Advertisements.adsHasJustBeenClicked(mContext)) {
            return;
        }
        // Posted to run after the current message; it needs unlockAppView from initViews.
        new Handler().post(() -> showBannerBottom(unlockAppView.viewAdBottom()));
    }

    private void showBannerBottom(ViewGroup bannerContainer) {
        if (bannerContainer != null) {
            // The banner wrapper is created once from the banner unit array and reused by later
            // services. Only the listener and container are rebound to this instance.
            if (AdsConstants.bannerBottom == null)
                AdsConstants.bannerBottom = new AdViewBottomWrapper(getApplicationContext(), getResources().getStringArray(R.array.banner));

            AdsConstants.bannerBottom.setAdListener(mAdListener);
            AdsConstants.bannerBottom.initBanner(getApplicationContext(), bannerContainer);

        } else if (bannerContainer != null) {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    private void loadCenterMediumAd() {

        // Ads emtpty screen
        if (AdsConstants.bannerEmptyUnlock == null)
            AdsConstants.bannerEmptyUnlock = new AdViewWrapper(getResources().getStringArray(R.array.banner_empty_screen));

        AdsConstants.bannerEmptyUnlock.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (unlockAppView != null) {
                    unlockAppView.setVisibilityPromotionAdsBtn(View.INVISIBLE);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (unlockAppView != null) {
                    unlockAppView.setVisibilityPromotionAdsBtn(View.VISIBLE);
                }
            }
        });
        AdsConstants.bannerEmptyUnlock.initEmptyAdView(mContext, viewCenterAds);
    }

    private void onStartFingerPrintAuth(boolean isPortraitMode) {
        // The fingerprint decision is taken now and acted on 200 ms later. When enabled, the
        // fingerprint activity starts from the application context and the receiver waits for its
        // result action. Otherwise "finish_now" is broadcast.
        boolean isEnableAuthen = isEnableAuthenFingerPrint();
        new Handler().postDelayed(() -> {
            if (isEnableAuthen) {
                AuthFingerPrintActivity.startMy(BaseApplication.getInstance());
                LocalBroadcastManager.getInstance(mContext).registerReceiver(mFingerprintAuthReceiver,
                        new IntentFilter("com.zitousa.result.authen"));
            } else {
                sendMessageBroadCast("finish_now");
            }
        }, 200);
    }

    private void onClickForgotPassword() {
        Intent intent = new Intent(this, ForgotPassActivity.class);
        // NEW_TASK is required to start an activity from a service. The overlay closes after 500
        // ms so the reset-password screen is visible.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_OPEN_RESET_PASS_FROM_SERVICE", true);
        startActivity(intent);
        forceUnLockWithDelay();
    }

    private boolean closeAdCenterIfShowing() {
        if (mLayoutAdsContainer != null
                && mLayoutAdsContainer.getVisibility() == View.VISIBLE) {
            // Hidden as INVISIBLE. The true result tells handleClickBackPressed that the back
            // press was used up.
            mLayoutAdsContainer.setVisibility(View.INVISIBLE);
            return true;
        }
        return false;
    }

    private void handleClickBackPressed() {
        if (!closeAdCenterIfShowing()) {
            try {
                // Launching the home screen leaves the locked app while the overlay stays until
                // unlocked.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            } catch (Exception e) {
                Log.d(this.getClass().getSimpleName(), " KeyEvent.ACTION_UP ERROR: " + e.getMessage());
            }
        }
    }

    private void openMyAppLock() {
        try {
            Intent intent = new Intent(LockViewService.this, StartupActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Opens the app's startup screen in a fresh task. The overlay closes after 500 ms even
            // if the launch failed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(getString(R.string.please_try_again));
        }
        forceUnLockWithDelay();
    }

    private void openGuideHideMyApp() {
        // Started as a foreground service, which on O+ must itself call startForeground.
        ContextCompat.startForegroundService(this, new Intent(this, GuideHideMySelfService.class));
    }

    private void setVisibleRemoveAd(int visibile) {
        if (unlockAppView != null) {
            unlockAppView.getTextViewBelowGift().setVisibility(visibile);
        }
    }

    private void setFingerGuideVisible(boolean isVisible) {
        if (unlockAppView != null) {
            unlockAppView.setFingerGuideVisible(isVisible);
        }
    }

    private void forceUnLockWithDelay() {
        // The 500 ms delay lets a just-launched activity come up before the overlay goes. The
        // saved previous locked app is then cleared.
        new Handler().postDelayed(() -> {
            forceUnLock();
            getAppDataManager().savePreviousAppLocked("");
        }, 500);
    }
}
