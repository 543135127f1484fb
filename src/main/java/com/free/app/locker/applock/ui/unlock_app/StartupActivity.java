/*
 * Entry screen that shows a splash, sends users who have not finished setup to the setup screen,
 * and otherwise asks for the lock password or fingerprint before opening the main screen. onCreate
 * prepares the database and the app cache. init then either redirects to setup or builds the
 * unlock view, checks the overlay permission and starts the checking service. Unlocking can come
 * straight from the unlock view or from a fingerprint event posted on the EventBus; either way an
 * unlocked flag is stored and the main activity opens. onResume and onStop start and stop
 * fingerprint listening and track whether the screen is in the foreground.
 */
package com.free.app.locker.applock.ui.unlock_app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.db.sqlite.AppDbHelper;
import com.free.app.locker.applock.data.db.sqlite.SqliteDataController;
import com.free.app.locker.applock.service.AppCheckServices;
import com.free.app.locker.applock.ui.base.BaseActivity;
import com.free.app.locker.applock.ui.forgot_password.ForgotPassActivity;
import com.free.app.locker.applock.ui.setup.SetupActivity;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.AppUtils;
import com.free.app.locker.applock.utils.ChinaDeviceUtils;
import com.free.app.locker.applock.utils.FlavorHelper;
import com.free.app.locker.applock.utils.MyAnimationUtils;
import com.free.app.locker.applock.utils.MyViewUtils;
import com.free.app.locker.applock.utils.SystemWindowUtils;
import com.free.app.locker.applock.utils.TimeOutUtils;
import com.free.app.locker.applock.utils.ToastUtils;
import com.free.app.locker.applock.utils.ads.AdViewUnlockWrapper;
import com.free.app.locker.applock.utils.ads.AdsConstants;
import com.free.app.locker.applock.utils.ads.InterstitialAdWrapper;
import com.free.lock.themes.custom.CheckAuthUnlockListener;
import com.free.lock.themes.custom.UnlockAppView;
import com.free.lock.themes.data.preference.PreferencesThemeHelper;
import com.free.lock.themes.utils.ModuleEvent;
import com.free.lock.themes.utils.ThemeUtils;
import com.google.android.gms.ads.MobileAds;
import com.linchaolong.android.floatingpermissioncompat.FloatingPermissionCompat;
import com.utility.DebugLog;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StartupActivity extends BaseActivity implements CheckAuthUnlockListener, UnlockAppView.OnGiftClickListener {

    private static final String TAG = StartupActivity.class.getSimpleName();

    ImageButton enableBackgroundButton;
    Animation animShake;
    private UnlockAppView mUnlockAppView;
    private AlertDialog mAlertDialog;
    /**
     * Set when the overlay permission settings were opened, so that the next onResume runs the
     * permission check again and starts the service once the user comes back with the permission
     * granted.
     */
    private boolean mIsNeedCheckOverlayPermissionFlag;
    private RelativeLayout splashView;
    private boolean isAdsClicked = false;
    /**
     * True between onResume and onStop; onAuthenSuccess navigates only while this is true, so a
     * fingerprint success that arrives while hidden opens nothing.
     */
    private boolean mIsInForeground;
    private AdViewUnlockWrapper mAdViewUnlockWrapper;

    /**
     * Does nothing in the gallery vault flavor. Without the overlay permission, on a device the
     * permission helper supports, it opens the permission settings and defers starting. If the
     * permission is present or the helper reports no support, it schedules the periodic lock
     * check, starts the checking service and clears the retry flag.
     */
    private void checkPermissonAndStartServiceAlarmReceiver() {
        if (FlavorHelper.isGalleryVaultFlavor()) {
            return;
        }
        boolean isFloatWindowPermissionEnabled = true;
        if (!SystemWindowUtils.isFloatWindowPermisionsEnable(this) && FloatingPermissionCompat.get().isSupported()) {
            isFloatWindowPermissionEnabled = false;
            mIsNeedCheckOverlayPermissionFlag = true;
            SystemWindowUtils.checkForEnableFloatWindowPermisions(this);
        }

        if (isFloatWindowPermissionEnabled) {
            periodicCheckRunServiceLock();
            startAppCheckService();
            mIsNeedCheckOverlayPermissionFlag = false;
        }
    }

    /**
     * In the gallery vault flavor this turns off asking to lock new apps, locking incoming calls
     * and the app lock itself.
     */
    private void hideAppLockFeatureInGalleryFlavor() {
        if (FlavorHelper.isGalleryVaultFlavor()) {
            this.getDataManager().setIsAskLockingNewApp(false);
            this.getDataManager().saveIsLockIncommingCall(false);
            this.getDataManager().setAppLockEnable(false);
        }
    }

    /**
     * call in initView()
     */
    private void initAds() {
        // Runs 2000 ms after initView hid the gift text: it relabels that text as an underlined
        // remove-ads link that opens the store, then passes the gift image to showPromotionView.
        if (mUnlockAppView != null) {
            mUnlockAppView.getTextViewBelowGift().setText(getString(R.string.action_remove_ads));
            mUnlockAppView.getTextViewBelowGift().setOnClickListener(v -> onClickRemoveAds());
            MyViewUtils.setUnderlineTextView(mUnlockAppView.getTextViewBelowGift());
            showPromotionView(mUnlockAppView.getImgGift(), null);
        }
    }

    private void requestOverlayPermission() {
        // Any notice still showing is dismissed first so only one dialog exists at a time; the new
        // one cannot be cancelled, and Yes asks for the overlay permission.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        mAlertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_notice))
                .setMessage(getString(R.string.msg_enable_app_lock_for_use))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApplicationModules.getInstant().getCheckPermissions().requestOverlayPermission(StartupActivity.this);
                    }
                }).setCancelable(false)
                .show();
    }

    private void showSplashView() {
        // The empty click listener makes the splash consume taps so they don't reach the unlock
        // view underneath while it is visible.
        splashView.setOnClickListener(view -> {
        });

        splashView.setVisibility(View.VISIBLE);
        // After 2000 ms this opens the main screen directly if the lock was unlocked within the
        // timeout. Otherwise it hides the splash to reveal the unlock view. A screen closed by then
        // (Back during the splash) opens nothing.
        splashView.postDelayed(()-> {
            DebugLog.loge("showSplashView - postDelayed");
            if (isFinishing()) {
                return;
            }
            if (TimeOutUtils.isAppLockHasJustBeenUnlocked()) {
                AppLogger.d("isAppHasJustBeenUnlocked");
                startActivityAndFinish(mainActivity());
            } else {
                splashView.setVisibility(View.GONE);
            }
        }, 2000);
    }

    public void OnClickForgotPassword(View view) {
        // Plays the click animation on the tapped view, then opens the forgot-password screen.
        view.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);
        startActivityNow(ForgotPassActivity.class);
    }

    @Override
    protected void showBannerBottom(ViewGroup adContainer) {
        DebugLog.logd("isAdsClicked: " + isAdsClicked);
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return null;
    }

    public void createDbIfNotExist() {
        // Any failure while checking the database is only logged, so startup carries on either
        // way.
        try {
            SqliteDataController.getInstance(this).isCreatedDatabase();
        } catch (IOException e) {
            e.printStackTrace();
            AppLogger.d("IOException ecetion");
        } catch (Exception e) {
            AppLogger.d("createDbIfNotExist ecetion");
        }
    }

    @Override
    public void forgotPassword() {
        startActivityNow(ForgotPassActivity.class);
    }

    public Animation getAnimShake() {
        // The shake animation is loaded on the first wrong password and reused for later ones.
        if (null == animShake) {
            animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
        }
        return animShake;
    }

    public void init() {
        // MobileAds is initialised in both branches. Without finished setup the activity opens the
        // setup screen and finishes with no transition animation, so the unlock view is never
        // built; otherwise the view is built before permissions are checked.
        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_app_id));
        if (!AppUtils.isAppSetupFinished()) {
            startActivityNow(getSetupActivity());
            finish();
            overridePendingTransition(0, 0);
        } else {
            initView();
            checkPermissonAndStartServiceAlarmReceiver();
        }
    }

    public void initView() {
        // Resetting the stored more-apps link to an empty string makes
        // StartupMvpModel.updateLinksToMoreApps fetch it again when it is called.
        getDataManager().saveLinkToMoreApps("");
        hideAppLockFeatureInGalleryFlavor();

        mUnlockAppView = findViewById(R.id.view_unlock_app);
        splashView = findViewById(R.id.splash_view);

        // A recreated activity (savedInstanceState non-null, as after rotation) skips the splash
        // so it isn't shown a second time.
        if (!isActivityRecreating) {
            showSplashView();
        }

        getBaseApplication().getCacheApps();
        mUnlockAppView.setIconAppLocked(ContextCompat.getDrawable(this, R.drawable.ic_lock_default_large));
        mUnlockAppView.setOnPasswordCheckListener(this);
        mUnlockAppView.setOnGiftClickListener(this);
        // The promotion button and gift text stay hidden until initAds runs 2000 ms later, the
        // same delay the splash uses.
        mUnlockAppView.setVisibilityPromotionAdsBtn(View.INVISIBLE);
        mUnlockAppView.getTextViewBelowGift().setVisibility(View.INVISIBLE);
        new Handler().postDelayed(() -> initAds(), 2000);

        mIsNeedCheckOverlayPermissionFlag = false;

        // The background-service button starts hidden and only onResume reveals it; a tap opens
        // the restart-service settings, hides the button and records that the screen was opened.
        enableBackgroundButton = findViewById(R.id.btn_enable_backgroud_service);
        enableBackgroundButton.setVisibility(View.GONE);
        enableBackgroundButton.setOnClickListener((view) -> {
            ChinaDeviceUtils.startEnableRestartService(this);
            enableBackgroundButton.setVisibility(View.GONE);
            getDataManager().setScreenEnableBackgroundOpen(true);

        });

    }

    /**
     * Protected so a subclass can send users with unfinished setup to a different activity.
     */
    protected Class<? extends Activity> getSetupActivity() {
        return SetupActivity.class;
    }

    @Override
    public void onAuthenSuccess() {
        DebugLog.loge("onAuthenSuccess");
        PreferencesThemeHelper.getInstance(this).saveBoolean("KEY_APP_IS_UNLOCKED", true);
        if (mIsInForeground) {
            startActivityClearTask(mainActivity());
        }
    }

    @Override
    public void onBackToPrevious() {

    }

    public void onClickRemoveAds() {
        // Opens the store page of the paid package that the gift text advertises.
        MyViewUtils.openAppInStore(this, "com.apps.app.lock.applock.pro.pro");
    }

    //----------------
    //--------- life cycle
    //----------------


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.loge(TAG);

        // Restores the ad-click flag before the view is built; onRestoreInstanceState repeats this
        // later in the lifecycle.
        if (savedInstanceState != null && savedInstanceState.containsKey("isAdsClicked")) {
            isAdsClicked = savedInstanceState.getBoolean("isAdsClicked");
        }

        setContentView(R.layout.activity_startup);
        createDbIfNotExist();
        // Must be set before init(), because initView reads it to decide whether to show the
        // splash.
        isActivityRecreating = (savedInstanceState != null);

        AppDbHelper.getInstance(this).runGetCacheAppsTask();
        init();
        // Registered after init, so fingerprint events reach onModuleEvent only once the unlock
        // view exists; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // The bottom banner is a static shared object, so its listener is removed before this
        // activity goes away.
        if (AdsConstants.bannerBottom != null) {
            AdsConstants.bannerBottom.removeAdListener();
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGiftClick() {
        InterstitialAdWrapper promotionAds = AdsConstants.promotionAds;
        // The promotion interstitial is shown only when it exists and has finished loading;
        // otherwise the tap does nothing.
        if (promotionAds != null && promotionAds.isLoaded()) {
            AdsConstants.promotionAds.show();
        }
    }

    @Subscribe
    public void onModuleEvent(ModuleEvent moduleEvent) {
        // Only fingerprint success is acted on; other module events are ignored.
        if (moduleEvent == ModuleEvent.FINGER_AUTH_SUCCESS) {
            onAuthenSuccess();
        }
    }

    @Override
    public void onPasswordConfirmed(String message) {
        DebugLog.loge("");
        PreferencesThemeHelper.getInstance(this).saveBoolean("KEY_APP_IS_UNLOCKED", true);
        String intentAction = getIntent().getStringExtra("action");
        // With action OPEN_NAVIGATION_SCREEN, the action is forwarded to the main activity and
        // this one finishes. Any other action, or none, opens the main activity through
        // startActivityClearTask.
        if ("OPEN_NAVIGATION_SCREEN".equals(intentAction)) {
            Intent intent = new Intent(this, mainActivity());
            intent.putExtra("action", intentAction);
            startActivity(intent);
            finish();
        } else {
            startActivityClearTask(mainActivity());
        }
    }

    @Override
    public void onPasswordNotCorrect(String message) {
        // A null or empty message falls back to the generic try-again text; the phone then
        // vibrates for 100 ms and the lock icon shakes.
        ToastUtils.show(TextUtils.isEmpty(message) ? getString(R.string.please_try_again) : message);
        ThemeUtils.vibrate(this, 100L);
        try {
            mUnlockAppView.getIconAppLocked().startAnimation(getAnimShake());
        } catch (Exception e) {

        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("isAdsClicked")) {
            isAdsClicked = savedInstanceState.getBoolean("isAdsClicked");
        }
        DebugLog.loge(TAG + " - onRestoreInstanceState: " + isAdsClicked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed from the ad wrapper; with no wrapper the flag becomes false.
        isAdsClicked = mAdViewUnlockWrapper != null && mAdViewUnlockWrapper.isAdsClicked();

        if (mIsNeedCheckOverlayPermissionFlag) {
            checkPermissonAndStartServiceAlarmReceiver();
        }
        mIsInForeground = true;
        // The listener is attached again before fingerprint listening restarts on each resume;
        // onStop stops it again.
        if (isFingerprintEnabled()) {
            DebugLog.loge("startAuthIfEnableFinger");
            mUnlockAppView.setOnPasswordCheckListener(this);
            mUnlockAppView.startAuthIfEnableFinger();
        }

        if (ChinaDeviceUtils.isChinaDevice()) {
            // On devices ChinaDeviceUtils flags, the button appears if the checking service isn't
            // running or the background setting screen was never opened.
            if ((!AppCheckServices.isAmRunning(this) || !getDataManager().isScreenEnableBackgroundOpened())) {
                enableBackgroundButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so the value lands in the bundle that onCreate and
        // onRestoreInstanceState read back under the same key.
        outState.putBoolean("isAdsClicked", isAdsClicked);
        super.onSaveInstanceState(outState);
        DebugLog.loge(TAG + " - onSaveInstanceState: " + isAdsClicked);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Same key as the single-bundle variant, so a restore finds the flag whichever save path
        // ran.
        outState.putBoolean("isAdsClicked", isAdsClicked);
        super.onSaveInstanceState(outState, outPersistentState);
        DebugLog.loge(TAG + " - onSaveInstanceState | outPersistentState: " + isAdsClicked);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isAdsClicked = mAdViewUnlockWrapper != null && mAdViewUnlockWrapper.isAdsClicked();
        // Clearing the foreground flag stops onAuthenSuccess from navigating while the screen is
        // hidden.
        mIsInForeground = false;
        if (isFingerprintEnabled()) {
            DebugLog.loge("stopAuthIfEnableFinger");
            mUnlockAppView.stopAuthIfEnableFinger();
        }
    }
}
