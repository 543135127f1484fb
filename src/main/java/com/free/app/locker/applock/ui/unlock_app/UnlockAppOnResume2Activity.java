/*
 * Keeps this app's own screens behind an UnlockAppView until a password or fingerprint check calls
 * back into this activity. onCreate clears the unlocked flag, registers this activity as the
 * view's check and gift listener, and builds the ad wrapper. onResume stops LockViewService,
 * starts fingerprint auth and may show a background-service button, and onPause stops auth again.
 * isAdsClicked moves through the saved-state bundle, a relaunch intent and the ad wrapper. A
 * confirmed password finishes this screen, while onAuthenSuccess, if still in the foreground,
 * opens the main screen on a cleared task.
 */
package com.free.app.locker.applock.ui.unlock_app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.service.AppCheckServices;
import com.free.app.locker.applock.service.LockViewService;
import com.free.app.locker.applock.ui.base.BaseActivity;
import com.free.app.locker.applock.ui.flavor.applock_and_vault.MainHomeActivity;
import com.free.app.locker.applock.ui.forgot_password.ForgotPassActivity;
import com.free.app.locker.applock.ui.main.MainActivity;
import com.free.app.locker.applock.utils.ChinaDeviceUtils;
import com.free.app.locker.applock.utils.FlavorHelper;
import com.free.app.locker.applock.utils.MyAnimationUtils;
import com.free.app.locker.applock.utils.MyViewUtils;
import com.free.app.locker.applock.utils.SystemWindowUtils;
import com.free.app.locker.applock.utils.ToastUtils;
import com.free.app.locker.applock.utils.ads.AdViewBottomWrapper;
import com.free.app.locker.applock.utils.ads.AdViewUnlockWrapper;
import com.free.app.locker.applock.utils.ads.AdsConstants;
import com.free.app.locker.applock.utils.ads.InterstitialAdWrapper;
import com.free.lock.themes.ThemeModules;
import com.free.lock.themes.custom.CheckAuthUnlockListener;
import com.free.lock.themes.custom.UnlockAppView;
import com.free.lock.themes.data.preference.PreferencesThemeHelper;
import com.free.lock.themes.utils.FingerPrintStatus;
import com.free.lock.themes.utils.ThemeAndroidUtils;
import com.free.lock.themes.utils.ThemeUtils;
import com.utility.DebugLog;
import com.utility.UtilsLib;

public class UnlockAppOnResume2Activity extends BaseActivity implements CheckAuthUnlockListener,
        UnlockAppView.OnGiftClickListener {

    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Stays null until the first wrong entry, when getAnimShake loads and caches it.
     */
    Animation shakeAnimation;
    public UnlockAppView mUnlockAppView;
    private ImageButton btnEnableBackgroundService;

    private AdViewUnlockWrapper mAdViewUnlockWrapper;
    /**
     * Restored in onCreate and onRestoreInstanceState, taken from a relaunch intent in
     * onNewIntent, re-read from the ad wrapper in onResume and onStop, and written in both
     * onSaveInstanceState overloads; the wrapper receives it only once, in initAds.
     */
    private boolean isAdsClicked = false;

    /**
     * True only between onResume and onPause; onAuthenSuccess navigates only while it is set.
     */
    private boolean mIsInForeground;
    public DataManager mDataManager;


    /**
     * Runs on every onResume, and only stops the service when UtilsLib reports it running.
     */
    private void forceStopLockService() {
        if (UtilsLib.isServiceRunning(this, LockViewService.class)) {
            stopService(new Intent(this, LockViewService.class));
        }
    }

    /**
     * Does nothing without the unlock view; it must run after isAdsClicked is restored, because
     * the new wrapper is given that value once and is read back later instead of the field.
     */
    private void initAds() {
        if (mUnlockAppView != null) {
            mUnlockAppView.getTextViewBelowGift().setText(getString(R.string.action_remove_ads));
            mUnlockAppView.getTextViewBelowGift().setOnClickListener(view -> onClickRemoveAds());
            MyViewUtils.setUnderlineTextView(mUnlockAppView.getTextViewBelowGift());
            showPromotionView(mUnlockAppView.getImgGift(), null);
            mAdViewUnlockWrapper = new AdViewUnlockWrapper(this, mUnlockAppView);
            mAdViewUnlockWrapper.setAdsClicked(isAdsClicked);
        }
    }

    /**
     * Only these two flavors get FLAG_SECURE in onCreate.
     */
    private boolean isNeedShowInRecentApp() {
        return FlavorHelper.isGalleryVaultFlavor() || FlavorHelper.isAppLock2Flavor();
    }

    /**
     * FLAG_SECURE blocks screenshots and blanks the recents thumbnail; onCreate sets it before
     * setContentView.
     */
    private void preventScreenShotInRecentApps() {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Clears the task, so neither this lock screen nor anything under it remains behind the main
     * screen.
     */
    private void startMainScreen() {
        startActivityClearTask(mainActivity());
    }

    public void OnClickForgotPassword(View view) {
        view.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);
        startActivityNow(ForgotPassActivity.class);
    }

    @Override
    protected ViewGroup getBannerContainer() {
        // Valid only after onCreate has assigned mUnlockAppView; earlier it throws a
        // NullPointerException.
        return mUnlockAppView.viewAdBottom();
    }

    @Override
    protected void showBannerBottom(ViewGroup container) {
        // Only logs and does not call super, so this screen places no bottom banner through this
        // hook.
        DebugLog.logd("isAdsClicked: " + isAdsClicked);
    }

    @Override
    protected boolean isFingerprintEnabled() {
        // Both conditions are needed: the device's fingerprint state must be READY_FOR_USE and the
        // user must have turned the option on; onResume checks this each time.
        return ThemeAndroidUtils.myFingerPrintStatus(this) == FingerPrintStatus.READY_FOR_USE
                && ThemeModules.getInstance().isEnableUseFingerPrint(this);
    }

    @Override
    public void forgotPassword() {
        startActivityNow(ForgotPassActivity.class);
    }

    @Override
    public DataManager getDataManager() {
        // Looks up the singleton on each call, separately from the mDataManager field set in
        // onCreate.
        return DataManager.getInstance(getApplicationContext());
    }

    /**
     * Lazy load on first use, then the cached instance is reused for each wrong entry.
     */
    public Animation getAnimShake() {
        if (shakeAnimation == null) {
            shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        }

        return shakeAnimation;
    }

    public int getLayoutResourcesId() {
        return R.layout.activity_unlock_app_on_resume2;
    }

    public UnlockAppView getUnlockAppView() {
        // Does a fresh view lookup on each call; onCreate caches the result in mUnlockAppView.
        return findViewById(R.id.view_unlock_app);
    }

    @Override
    public Class<? extends Activity> mainActivity() {
        return FlavorHelper.isAppLockAndVaultFlavor() ? MainHomeActivity.class : MainActivity.class;
    }

    /**
     * The unlocked flag is saved even when the activity is no longer in the foreground; only
     * navigation is skipped.
     */
    @Override
    public void onAuthenSuccess() {
        DebugLog.loge(TAG);
        if (mIsInForeground) {
            startMainScreen();
        }

        PreferencesThemeHelper.getInstance(this).saveBoolean("KEY_APP_IS_UNLOCKED", true);
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so Back cannot dismiss the
        // lock.
        moveTaskToBack(true);
    }

    @Override
    public void onBackToPrevious() {

    }

    public void onClickRemoveAds() {
        MyViewUtils.openAppInStore(this, "com.apps.app.lock.applock.pro.pro");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.loge(TAG + " - onCreate");
        // Locked until the right password or finger: BaseActivity.onStop counts no use meanwhile.
        PreferencesThemeHelper.getInstance(this).saveBoolean("KEY_APP_IS_UNLOCKED", false);
        // Recreation case: the restored value must be in place before initAds hands it to the
        // wrapper.
        if (savedInstanceState != null && savedInstanceState.containsKey("isAdsClicked")) {
            isAdsClicked = savedInstanceState.getBoolean("isAdsClicked");
        }

        if (isNeedShowInRecentApp()) {
            preventScreenShotInRecentApps();
        }

        setContentView(getLayoutResourcesId());
        mDataManager = ApplicationModules.getInstant().getDataManager();
        mUnlockAppView = getUnlockAppView();
        // This icon is also the target of the shake on a wrong entry.
        mUnlockAppView.setIconAppLocked(ContextCompat.getDrawable(this, R.drawable.ic_lock_default_large));
        mUnlockAppView.setOnPasswordCheckListener(this);
        mUnlockAppView.setOnGiftClickListener(this);

        // The promotion button and the text below the gift start hidden.
        mUnlockAppView.setVisibilityPromotionAdsBtn(View.INVISIBLE);
        mUnlockAppView.getTextViewBelowGift().setVisibility(View.INVISIBLE);
        initAds();

        SystemWindowUtils.checkForEnableFloatWindowPermisions(this);

        // Starts hidden; only onResume can reveal it. A click opens the restart-service settings
        // and records that they were opened, yet onResume shows it again while AppCheckServices is
        // not running.
        btnEnableBackgroundService = findViewById(R.id.btn_enable_backgroud_service);
        btnEnableBackgroundService.setVisibility(View.GONE);
        btnEnableBackgroundService.setOnClickListener(view -> {
            ChinaDeviceUtils.startEnableRestartService(this);
            btnEnableBackgroundService.setVisibility(View.GONE);
            getDataManager().setScreenEnableBackgroundOpen(true);
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener from the shared static banner before this activity goes away.
        AdViewBottomWrapper bannerBottom = AdsConstants.bannerBottom;
        if (bannerBottom != null) {
            bannerBottom.removeAdListener();
        }
        super.onDestroy();
    }

    @Override
    public void onGiftClick() {
        // The interstitial is shown only when it exists and has finished loading; otherwise the
        // tap does nothing.
        InterstitialAdWrapper promotionAds = AdsConstants.promotionAds;
        if (promotionAds != null && promotionAds.isLoaded()) {
            AdsConstants.promotionAds.show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLog.loge(TAG + " - onNewIntent");
        // The field changes only when the extra is present; otherwise the current value is kept.
        if (intent != null && intent.getExtras() != null
                && intent.hasExtra("isAdsClicked")) {
            isAdsClicked = intent.getExtras().getBoolean("isAdsClicked");
        }
    }

    @Override
    public void onPasswordConfirmed(String password) {
        // Finishes and returns to the screen underneath, unlike onAuthenSuccess, which restarts
        // the main screen.
        PreferencesThemeHelper.getInstance(this).saveBoolean("KEY_APP_IS_UNLOCKED", true);
        finish();
    }

    @Override
    public void onPasswordNotCorrect(String msg) {
        // A null or empty message falls back to the generic retry text; each failure also vibrates
        // for 100 ms, shakes the icon and calls captureSelfie.
        ToastUtils.show(TextUtils.isEmpty(msg) ? getString(R.string.please_try_again) : msg);
        ThemeUtils.vibrate(this, 100L);
        try {
            mUnlockAppView.getIconAppLocked().startAnimation(getAnimShake());
        } catch (Exception e) {
            // shake animation is cosmetic only
        }
        mUnlockAppView.captureSelfie();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the foreground flag before stopping fingerprint auth, so a late success does not
        // start the main screen.
        mIsInForeground = false;
        if (mUnlockAppView != null) {
            mUnlockAppView.stopAuthIfEnableFinger();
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

        forceStopLockService();

        // The wrapper's value replaces the field, including any value from onNewIntent; with no
        // wrapper it becomes false.
        isAdsClicked = mAdViewUnlockWrapper != null && mAdViewUnlockWrapper.isAdsClicked();

        mIsInForeground = true;
        if (isFingerprintEnabled()) {
            mUnlockAppView.startAuthIfEnableFinger();
        }

        // The button is shown if the check service is not running or the settings screen was never
        // opened; nothing here hides it again.
        if (ChinaDeviceUtils.isChinaDevice()) {
            if (!AppCheckServices.isAmRunning(this)
                    || !getDataManager().isScreenEnableBackgroundOpened()) {
                btnEnableBackgroundService.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so the bundle holds the key when the platform keeps it.
        outState.putBoolean("isAdsClicked", isAdsClicked);
        super.onSaveInstanceState(outState);
        DebugLog.loge(TAG + " - onSaveInstanceState: " + isAdsClicked);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Persistable variant, which writes the same key as the other overload.
        outState.putBoolean("isAdsClicked", isAdsClicked);
        super.onSaveInstanceState(outState, outPersistentState);
        DebugLog.loge(TAG + " - onSaveInstanceState | outPersistentState: " + isAdsClicked);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Refreshes the field from the wrapper, so a later state save stores the current click
        // state.
        isAdsClicked = mAdViewUnlockWrapper != null && mAdViewUnlockWrapper.isAdsClicked();
    }

    @Override
    public void startActivityClearTask(Class<? extends Activity> aClass) {
        Intent intent = new Intent(this, aClass);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task and makes the
        // target its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void startActivityNow(Class<? extends Activity> aClass) {
        // A plain start, so this lock screen stays under the new activity in the back stack.
        startActivity(new Intent(this, aClass));
    }
}
