/*
 * Home screen of the combined lock-and-vault variant: its buttons open the app list, the photo and
 * video vaults, the theme store and settings. onCreate binds views and calls initAds, which shows
 * a full-screen ad over a visible progress bar. onAdOPACompleted then hides the bar and runs the
 * first-run dialog and an optional jump to settings. Back presses go through the shared
 * interstitial in AdsConstants, an optional rate screen polled by mRateRunnable, or an exit
 * dialog. Every exit path in this class ends in finishApplication, which destroys the shared ad
 * state before finishing.
 */
package com.free.app.locker.applock.ui.flavor.applock_and_vault;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.service.AppCheckServices;
import com.free.app.locker.applock.ui.base.BaseActivity;
import com.free.app.locker.applock.ui.media.photo.vault.PrivatePhotoActivity;
import com.free.app.locker.applock.ui.media.video.vault.PrivateVideoActivity;
import com.free.app.locker.applock.ui.theme.themestore.ThemeStoreActivity;
import com.free.app.locker.applock.utils.ChinaDeviceUtils;
import com.free.app.locker.applock.utils.FlavorHelper;
import com.free.app.locker.applock.utils.Utils;
import com.free.app.locker.applock.utils.ads.AdViewBottomWrapper;
import com.free.app.locker.applock.utils.ads.AdViewWrapper;
import com.free.app.locker.applock.utils.ads.AdsConstants;
import com.free.app.locker.applock.utils.ads.Advertisements;
import com.free.app.locker.applock.utils.ads.InterstitialOPAHelper;
import com.free.lib.AppSelfLib;

public class MainHomeActivity extends BaseActivity implements InterstitialOPAHelper.InterstitialOPAListener {

    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout adsBottom;
    @BindView(R.id.progressbar)
    View mProgressBar;
    @BindView(R.id.btn_enable_backgroud_service)
    ImageButton btnEnableBkgService;

    private AdViewWrapper mAdViewWrapper;

    /**
     * Polls AppSelfLib.isStopped every 100 ms after the rate screen is shown. Until it reports
     * stopped, the runnable reposts itself; then it drops the callback and handler and finishes
     * the app.
     */
    private Handler mRateHandler = new Handler();
    private Runnable mRateRunnable = new Runnable() {
        @Override
        public void run() {
            if (AppSelfLib.isStopped()) {
                mRateHandler.removeCallbacks(mRateRunnable);
                mRateRunnable = null;
                mRateHandler = null;
                finishApplication();
            } else {
                mRateHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * The dialog appears only on the first run, but the first-run flag is cleared unconditionally,
     * so it never reappears however the dialog is closed. The callback passed in does nothing.
     */
    private void checkAndShowConfirmEnableAskLockNewApp() {
        if (ApplicationModules.getInstant().getDataManager().isFirstTimeUseApp()) {
            showDialogConfirmEnableAskLockNewApp(dialog -> {});
        }
        ApplicationModules.getInstant().getDataManager().setFirstTimeUseApp(false);
    }

    /**
     * Starts the polling in mRateRunnable. It is called only from onBackPressed, right after the
     * rate screen was shown.
     */
    private void checkRateDialogStopped() {
        mRateHandler.postDelayed(mRateRunnable, 100);
    }

    /**
     * Runs after the opening ad completes. An "action" extra equal to OPEN_NAVIGATION_SCREEN opens
     * settings straight away; any other value, or none, leaves the home screen showing.
     */
    private void checkStartSettingAppIfNeed() {
        checkAndShowConfirmEnableAskLockNewApp();
        final String action = getIntent().getStringExtra("action");
        if ("OPEN_NAVIGATION_SCREEN".equals(action)) {
            startActivityNow(AppSettingsActivity.class);
        }
    }

    /**
     * AdsConstants.destroy runs before finish so the shared ad objects are released whenever this
     * screen closes the app.
     */
    private void finishApplication() {
        AdsConstants.destroy();
        finish();
    }

    /**
     * The progress bar stays visible until onAdOPACompleted hides it. The exit-dialog banner is
     * created only after 2000 ms, so an exit dialog opened earlier passes null to the banner
     * container.
     */
    private void initAds() {
        mProgressBar.setVisibility(View.VISIBLE);
        showInterstitialOpa(mProgressBar, this);
        AdViewBottomWrapper bannerBottom = AdsConstants.bannerBottom;
        if (bannerBottom != null) {
            bannerBottom.setVisibility(View.VISIBLE);
        }
        new Handler().postDelayed(() -> {
            mAdViewWrapper = new AdViewWrapper(getResources().getStringArray(R.array.banner_exist_app));
            mAdViewWrapper.initBannerExitDialog(this, null);
        }, 2000);
    }

    @OnClick(R.id.btn_applications)
    void allApps() {
        startActivityNow(ApplockAndVaultActivity.class);
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return adsBottom;
    }

    @OnClick(R.id.btn_themes)
    void changeThemes() {
        // The request code here must match the one onActivityResult tests for.
        startActivityForResult(new Intent(this, ThemeStoreActivity.class), 173);
    }

    /**
     * Hides the button and records the tap, so onResume keeps it hidden on later visits.
     */
    @OnClick(R.id.btn_enable_backgroud_service)
    void enableBackgroundService() {
        ChinaDeviceUtils.startEnableRestartService(this);
        btnEnableBkgService.setVisibility(View.GONE);
        getDataManager().setScreenEnableBackgroundOpen(true);
    }

    @Override
    public void hideSplash() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 173: returning from the theme store
        if (requestCode == 173) {
            // Outside the gallery-vault flavor, the lock view is reset and the service is started
            // in the foreground. resultCode and data are not examined, so a cancelled theme store
            // triggers the same restart.
            if (!FlavorHelper.isGalleryVaultFlavor()) {
                AppCheckServices.resetLockView();
                ContextCompat.startForegroundService(getContext(), new Intent(getContext(), AppCheckServices.class));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAdOPACompleted() {
        // Hides the progress bar that initAds showed, then continues with the first-run and
        // settings checks.
        mProgressBar.setVisibility(View.GONE);
        checkStartSettingAppIfNeed();
    }

    @Override
    public void onBackPressed() {
        // The order matters here. A counting interstitial swallows back. Next the rate screen is
        // tried unless Utils.ignoreRateMe says to skip it. If it is not shown, a saved
        // never-show-again choice exits at once; otherwise the quit-app interstitial runs with
        // this activity as listener. The exit dialog is used only when no interstitial exists.
        if (AdsConstants.sInterstitialOPA != null && AdsConstants.sInterstitialOPA.isCounting()) {
            return;
        }
        // The && short-circuits, so the rate library is not consulted at all when ignoreRateMe
        // returns true.
        final boolean isShownAppStoreRate = !Utils.ignoreRateMe(this)
                && AppSelfLib.showRateActivityNewStyleHighScore(this, 1, "support@applock.example", getString(R.string.app_name));
        if (isShownAppStoreRate) {
            checkRateDialogStopped();
        } else {
            if (getDataManager().isNeverShowAgainLibRate()) {
                finishApplication();
            } else if (AdsConstants.sInterstitialOPA != null) {
                AdsConstants.sInterstitialOPA.setListener(this);
                AdsConstants.sInterstitialOPA.checkAndShowFullScreenQuitApp();
            } else {
                showExitDialog();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        // Must come after setContentView so the ids exist, and before initAds, which uses
        // mProgressBar.
        ButterKnife.bind(this);
        initAds();
    }

    @Override
    protected void onPause() {
        // Lets the shared interstitial pause and resume together with this screen.
        if (AdsConstants.sInterstitialOPA != null) {
            AdsConstants.sInterstitialOPA.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (AdsConstants.sInterstitialOPA != null) {
            AdsConstants.sInterstitialOPA.onResume();
        }
        super.onResume();
        // Shown only on devices ChinaDeviceUtils flags, and only until the user has tapped it
        // once.
        btnEnableBkgService.setVisibility(ChinaDeviceUtils.isChinaDevice()
                && !getDataManager().isScreenEnableBackgroundOpened() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.btn_private_photo)
    void privatePhoto() {
        startActivityNow(PrivatePhotoActivity.class);
    }

    @OnClick(R.id.btn_private_video)
    void privateVideo() {
        startActivityNow(PrivateVideoActivity.class);
    }

    @OnClick(R.id.btn_settings)
    void settings() {
        startActivityNow(AppSettingsActivity.class);
    }

    @Override
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.msg_exit_app);
        View view = getLayoutInflater().inflate(R.layout.dialog_exit_app, null);
        LinearLayout llAdsContainerExit = view.findViewById(R.id.ll_ads_container_exit);
        Advertisements.addBannerAdsToContainer(llAdsContainerExit, mAdViewWrapper != null ? mAdViewWrapper.getAdView() : null);
        CheckBox checkBox = view.findViewById(R.id.cb_never_show_again);
        // The flag is written each time the box is toggled, even if the user then answers No.
        // onBackPressed reads it and goes straight to finishApplication on the next back press.
        checkBox.setOnCheckedChangeListener((button, isChecked) -> getDataManager().setNeverShowAgainLibRate(isChecked));
        builder.setView(view);
        builder.setPositiveButton(R.string.msg_yes, (dialog, which) -> finishApplication());
        builder.setNegativeButton(R.string.msg_no, (dialog, which) -> dialog.cancel());
        builder.show();
    }
}
