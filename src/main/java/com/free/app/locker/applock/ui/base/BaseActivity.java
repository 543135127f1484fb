/*
 * Base activity for the app's screens that keeps a per-activity lock flag, handles broadcasts that
 * close or rebuild screens, places shared ad views and runs the permission dialogs for locking
 * newly installed apps. onStop sets the lock flag unless isAppAlive shows the stop was caused
 * inside the app, such as starting one of its own activities, finishing, or leaving for the device
 * admin screen. The next onResume then opens the unlock screen. Permission dialogs set
 * isPermissionRequestPending, and the next onResume checks it before any lock handling and turns
 * the feature off if permissions are still missing.
 */
package com.free.app.locker.applock.ui.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Fade;
import android.transition.Slide;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.free.app.locker.applock.BaseApplication;
import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.service.AlarmReceiver;
import com.free.app.locker.applock.service.AppCheckServices;
import com.free.app.locker.applock.service.MyJobService;
import com.free.app.locker.applock.ui.flavor.applock_and_vault.MainHomeActivity;
import com.free.app.locker.applock.ui.forgot_password.ForgotPassActivity;
import com.free.app.locker.applock.ui.main.MainActivity;
import com.free.app.locker.applock.ui.settings.preventuninstall.PolicyManager;
import com.free.app.locker.applock.ui.unlock_app.StartupActivity;
import com.free.app.locker.applock.ui.unlock_app.UnlockAppOnResume2Activity;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.AppUtils;
import com.free.app.locker.applock.utils.FlavorHelper;
import com.free.app.locker.applock.utils.LocaleManager;
import com.free.app.locker.applock.utils.MyViewUtils;
import com.free.app.locker.applock.utils.TimeOutUtils;
import com.free.app.locker.applock.utils.TimeSpan;
import com.free.app.locker.applock.utils.Utils;
import com.free.app.locker.applock.utils.ads.AdViewBottomWrapper;
import com.free.app.locker.applock.utils.ads.AdViewWrapper;
import com.free.app.locker.applock.utils.ads.AdsConstants;
import com.free.app.locker.applock.utils.ads.InterstitialAdWrapper;
import com.free.app.locker.applock.utils.ads.InterstitialOPAHelper;
import com.free.lock.themes.ThemeModules;
import com.free.lock.themes.data.preference.PreferencesThemeHelper;
import com.free.lock.themes.utils.FingerPrintStatus;
import com.free.lock.themes.utils.ThemeAndroidUtils;
import com.google.android.gms.ads.AdListener;
import com.linchaolong.android.floatingpermissioncompat.FloatingPermissionCompat;

import io.paperdb.Paper;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public abstract class BaseActivity extends AppCompatActivity implements BaseMvpView {

  /**
   * Simple name of the concrete subclass, so log lines and the Timber tag show which screen wrote
   * them.
   */
  protected final String logTag = getClass().getSimpleName();
  protected AlertDialog alertDialog;
  /**
   * Not read or written by the code shown here; subclasses may use it.
   */
  protected boolean isActivityRecreating;
  /**
   * Set when the user is sent to system settings to grant overlay or usage access. The next
   * onResume reads it and then clears it.
   */
  protected boolean isPermissionRequestPending;
  private MaterialDialog mMaterialDialog;
  /**
   * Turned on in onCreate; subclasses can turn it off with setAutoHideKeyboardWhenTouchOver.
   */
  private boolean isAutoHideKeyboardWhenTouchOver;

  /**
   * Lock state of this activity alone. It is set in onStop by lockApp and cleared by unLockApp
   * after the unlock screen has been started.
   */
  private boolean isAppLocked = false;

  private Toast mToast;
  /**
   * True when the coming stop is caused inside the app, so onStop must not lock. It is reset to
   * false on each resume that does not show the unlock screen.
   */
  private boolean isAppAlive;
  /**
   * Registered with LocalBroadcastManager, so only broadcasts sent inside this process reach it.
   * With the recreate extra set to true every open screen rebuilds itself; without it each one
   * closes its task.
   */
  protected BroadcastReceiver killAllReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      if (intent.getBooleanExtra("com.zitousa.app.locker.RE_CREATE_ACTIVITY", false)) {
        recreate();
      } else {
        exitApp();
      }
    }
  };

  /**
   * Subclasses return the layout for the bottom banner, or null to show none; onResume calls this
   * each time.
   */
  protected abstract ViewGroup getBannerContainer();

  @Override protected void attachBaseContext(Context newBase) {
    // Wraps the base context so resources resolve in the locale chosen in the app rather than the
    // device default.
    super.attachBaseContext(LocaleManager.setLocale(newBase));
  }

  /**
   * requestFeature only takes effect before content is set, so this must run before
   * setContentView. The fade and slide durations come from TimeSpan.fromSeconds(1).
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP) private void setupWindowAnimations() {
    getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

    Fade fade = new Fade();
    fade.setDuration(TimeSpan.fromSeconds(1));
    getWindow().setEnterTransition(fade);

    Slide slide = new Slide();
    slide.setDuration(TimeSpan.fromSeconds(1));
    getWindow().setExitTransition(slide);
  }

  /**
   * Show interstitialAd
   */
  protected void showInterstitialOpa(View progress, InterstitialOPAHelper.InterstitialOPAListener listener) {
    // The helper is held in a static field, so it is created once with the first caller's
    // arguments. Every later call rebinds the listener and progress view, so callbacks go to the
    // latest caller.
    if (AdsConstants.sInterstitialOPA == null) {
      AdsConstants.sInterstitialOPA = new InterstitialOPAHelper(getApplicationContext(), getResources().getStringArray(R.array.interstitial_opa), progress, listener);
    }
    AdsConstants.sInterstitialOPA.onPause();
    AdsConstants.sInterstitialOPA.setListener(listener);
    AdsConstants.sInterstitialOPA.setProgressLoading(progress);
    AdsConstants.sInterstitialOPA.initInterstitialOpenApp();
  }

  /**
   * A null container skips the banner. The shared wrapper uses the application context so it does
   * not hold on to any one activity.
   */
  protected void showBannerBottom(ViewGroup layoutBannerBottom) {
    if (layoutBannerBottom != null) {
      if (AdsConstants.bannerBottom == null) {
        AdsConstants.bannerBottom = new AdViewBottomWrapper(getApplicationContext(), getResources().getStringArray(R.array.banner));
      }
      AdsConstants.bannerBottom.initBanner(getApplicationContext(), layoutBannerBottom);
    } else if (layoutBannerBottom != null) {
      layoutBannerBottom.setVisibility(View.GONE);
    }
  }

  /**
   * Does nothing until showPromotionView has created the shared interstitial.
   */
  public void showPromotionAds() {
    if (AdsConstants.promotionAds != null) {
      AdsConstants.promotionAds.show();
    }
  }

  /**
   * The shared interstitial keeps one listener, so each call replaces the previous screen's
   * listener before loading starts.
   */
  public void showPromotionView(View progress, AdListener adListener) {
    if (AdsConstants.promotionAds == null) {
      AdsConstants.promotionAds = new InterstitialAdWrapper(getResources().getStringArray(R.array.interstitial_gift));
    }
    AdsConstants.promotionAds.setAdListener(adListener);
    AdsConstants.promotionAds.initAds(getApplicationContext(), progress);
  }

  public void showBannerEmptyScreen(ViewGroup viewAds) {
    if (viewAds != null) {
      if (AdsConstants.bannerEmptyScreen == null) {
        AdsConstants.bannerEmptyScreen = new AdViewWrapper(getResources().getStringArray(R.array.banner_empty_screen));
      }
      AdsConstants.bannerEmptyScreen.initEmptyAdView(getApplicationContext(), viewAds);
    } else if (viewAds != null) {
      viewAds.setVisibility(View.GONE);
    }
  }

  /**
   * The reference is cleared only when the dialog was showing. A dialog that was already hidden
   * stays referenced.
   */
  protected void dismissDialog() {
    if (this.alertDialog != null && this.alertDialog.isShowing()) {
      this.alertDialog.dismiss();
      this.alertDialog = null;
    }
  }

  protected void showToastFromResource(@StringRes int resource) {
    showToast(getString(resource));
  }

  /**
   * Fingerprint counts as enabled only when the hardware reports ready and the user has turned the
   * option on in the theme settings.
   */
  protected boolean isFingerprintEnabled() {
    if (ThemeAndroidUtils.myFingerPrintStatus(BaseActivity.this) == FingerPrintStatus.READY_FOR_USE
      && ThemeModules.getInstance().isEnableUseFingerPrint(this)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * The dialog cannot be cancelled, so the user's only way out is OK, which restarts the app from
   * StartupActivity with a cleared task.
   */
  public void dieByOtherAppCleanKilled(){
    dismissDialog();
    this.alertDialog = new AlertDialog.Builder(this)
      .setTitle(R.string.title_notice)
      .setMessage(getString(R.string.please_restart_app_die_by_cleand_app))
      .setPositiveButton(R.string.action_ok, (dialog, which) -> {
        dialog.cancel();
        killOnRestartApp();
      }).setCancelable(false)
      .show();
  }
  public void disableAskLockNewApp() {
    ApplicationModules.getInstant()
      .getDataManager()
      .setIsAskLockingNewApp(false);
  }

  @Override public boolean dispatchTouchEvent(MotionEvent event) {
    // Focus is read before dispatch, so only touches that start while an EditText has focus can
    // hide the keyboard. When the touch left no view focused, that EditText is measured instead.
    View v = getCurrentFocus();
    boolean ret = super.dispatchTouchEvent(event);
    // Works only when a touch started while an EditText had focus and auto-hide is on; other
    // touches are passed on untouched.
    if (v instanceof EditText && isAutoHideKeyboardWhenTouchOver) {

      View w = getCurrentFocus() != null ? getCurrentFocus() : v;
      int scrcoords[] = new int[2];
      w.getLocationOnScreen(scrcoords);
      // Turns the raw screen point into w's parent coordinates so it can be compared with w's
      // bounds. For example, a view drawn at screen x 100 with left 20 gives a touch at raw x 90
      // the value x = 90 + 20 − 100 = 10, which is below left 20, so it is outside.
      float x = event.getRawX() + w.getLeft() - scrcoords[0];
      float y = event.getRawY() + w.getTop() - scrcoords[1];

      // The keyboard is hidden only on finger-up outside the view; taps inside the field keep it
      // open.
      if (event.getAction() == MotionEvent.ACTION_UP
        && (x < w.getLeft()
        || x >= w.getRight()
        || y < w.getTop()
        || y > w.getBottom())) {
        try {
          InputMethodManager imm =
            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(w.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
      }
    }
    return ret;
  }

  @SuppressLint("ObsoleteSdkInt")
  protected void exitApp() {
    try {
      // finishAffinity closes this activity and every activity below it in the task. Older
      // platforms end the whole process instead.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        finishAffinity();
      } else {
        android.os.Process.killProcess(android.os.Process.myPid());
      }
    } catch (Exception e) {
      // ignore
    }
  }

  @Override public void finish() {
    super.finish();
    // Marked alive so the onStop that follows finish does not lock the app.
    setIsAppAlive(true);
  }

  protected BaseApplication getBaseApplication() {
    return BaseApplication.getInstance();
  }

  @Override public Context getContext() {
    return this;
  }

  /**
   * Get current DataManager instance
   *
   * @return current DataManager instance
   */
  public DataManager getDataManager() {
    return DataManager.getInstance(getApplicationContext());
  }

  public ThemeModules getThemeModules() {
    return ThemeModules.getInstance();
  }

  protected boolean isPermissionMissing() {
    // The gallery vault flavor never reports missing permissions. Every other flavor needs usage
    // access, overlay permission and app lock turned on, and any one of them failing returns true.
    if (FlavorHelper.isGalleryVaultFlavor()) {
      return false;
    }
    if (!isEnableUsageAccess()
      || !FloatingPermissionCompat.get().check(this)
      || !ApplicationModules.getInstant()
      .getDataManager()
      .isAppLockEnabled()) {
      return true;
    }
    return false;
  }

  public void handleOnReceiver(Intent intent) {
    // An intent with extras finishes the screen only when it carries the finish key, whatever its
    // action. Without extras the action decides: the clear-data action calls onDataCleared, the
    // finish-app action finishes, and anything else is ignored.
    if (intent.getExtras() != null) {
      if (!intent.getExtras().containsKey("EXTRA_KEY_FINISH_ACTIVITY")) {
        return;
      }
    } else {
      if ("INTENT_ACTION_CLEAR_APPLOCK_DATA".equals(intent.getAction())) {
        onDataCleared();
        return;
      }
      if (!"INTENT_ACTION_REQUEST_FINISH_APP".equals(intent.getAction())) {
        return;
      }
    }
    finish();
  }

  protected void registerKillAllReceiver() {
    LocalBroadcastManager.getInstance(this)
      .registerReceiver(
        killAllReceiver,
        new IntentFilter("com.zitousa.app.locker.KILL_ALL_ACTIVITY"));
  }

  public boolean isAppLocked() {
    // A recent unlock recorded in TimeOutUtils overrides the lock flag, so a screen stopped just
    // before the user unlocked does not ask again.
    boolean appLockHasJustBeenUnlocked = TimeOutUtils.isAppLockHasJustBeenUnlocked();
    AppLogger.e(logTag + "onResume - isAppLocked check: " + isAppLocked);
    return isAppLocked && !appLockHasJustBeenUnlocked;
  }

  public boolean isEnableUsageAccess() {
    return ApplicationModules.getInstant()
      .getCheckPermissions()
      .isEnabledUsageAccess(this);
  }

  /**
   * NEW_TASK with CLEAR_TASK removes every activity in the task before StartupActivity starts. The
   * extra tells StartupActivity that this is a restart.
   */
  public void killOnRestartApp() {
    AppLogger.d(logTag + " killOnRestartApp");
    Intent intent = new Intent(this, StartupActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("RESTART_APP_BY_CHANGE_LANGUAGE", true);
    startActivity(intent);
  }

  public Class<? extends Activity> mainActivity() {
    // The app-lock-and-vault flavor uses MainHomeActivity as its main screen; every other flavor
    // uses MainActivity.
    return FlavorHelper.isAppLockAndVaultFlavor() ? MainHomeActivity.class : MainActivity.class;
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The locale is set again on the activity itself, in addition to the base context wrapped in
    // attachBaseContext.
    LocaleManager.setLocale(this);
    // Despite the method name, the two flavors it matches get FLAG_SECURE. This hides window
    // content in the recents thumbnail and blocks screenshots.
    if (isNeedShowInRecentApp()) {
      preventScreenShotInRecentApps();
    }

    Timber.tag(logTag);
    isAutoHideKeyboardWhenTouchOver = true;
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("INTENT_ACTION_CLEAR_APPLOCK_DATA");
    intentFilter.addAction("INTENT_ACTION_REQUEST_FINISH_APP");
    // NOT_EXPORTED means only broadcasts from this app reach the receiver, for example the
    // clear-data and finish-app actions.
    ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter,
      ContextCompat.RECEIVER_NOT_EXPORTED);
    registerKillAllReceiver();
  }

  private boolean isNeedShowInRecentApp() {
    return (FlavorHelper.isGalleryVaultFlavor() || FlavorHelper.isAppLock2Flavor());
  }

  private void preventScreenShotInRecentApps() {
    // FLAG_SECURE is set in both the flag and the mask, so it is added without changing other
    // window flags.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
      WindowManager.LayoutParams.FLAG_SECURE);
  }

  /**
   * By default clearing the data just closes the screen. Subclasses can override this to reload
   * instead.
   */
  public void onDataCleared() {
    finish();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
      mMaterialDialog.dismiss();
    }
    // Both receivers registered in onCreate are removed here. The overridden unregisterReceiver
    // swallows the error if the first one was never registered.
    unregisterReceiver(broadcastReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(killAllReceiver);
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override protected void onResume() {
    // Runs before any lock handling, so returning from permission settings is checked first.
    checkGrantPermissionsAskLockNewApp();
    super.onResume();
    boolean isLockScreen = isAppLocked();
    showBannerBottom(getBannerContainer());
    AppLogger.e(logTag + "onResume - isAppLocked : " + isLockScreen + "|" + AppUtils.isAppSetupFinished() + this.getContext().getClass().getSimpleName());
    // Locking also requires setup to be finished, so first-run screens are never interrupted.
    if (isLockScreen && AppUtils.isAppSetupFinished()) {
      if (!isSpecialActivity()) {
        // This startActivity goes through the override below, which marks the screen alive because
        // the target is one of the app's own classes. That keeps this screen's stop behind the
        // unlock screen from locking again.
        Intent intent = new Intent(this, UnlockAppOnResume2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
      }
      // The flag is cleared as soon as the unlock screen is started, without waiting for the user
      // to pass it.
      unLockApp();
    } else {
      // A normal resume resets isAppAlive, so a later stop locks unless an in-app navigation marks
      // it alive again.
      this.setIsAppAlive(false);
    }
  }

  /**
   * The startup and forgot-password screens are part of the unlock flow, so they neither open the
   * unlock screen nor lock on stop.
   */
  private boolean isSpecialActivity() {
    return (this instanceof StartupActivity) || (this instanceof ForgotPassActivity);
  }

  @Override protected void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override protected void onStop() {
    super.onStop();
    AppLogger.e("onStop : " + isAppAlive);
    AppLogger.e(getClass().getSimpleName() + "onStop : " + isAppAlive);
    // KEY_APP_IS_UNLOCKED defaults to true when it has never been stored.
    if (!isSpecialActivity() && PreferencesThemeHelper.getInstance(this).getBoolean("KEY_APP_IS_UNLOCKED", true)) {
      // Records when the user last used the unlocked app, except on the startup and forgot-password
      // screens. Time spent locked behind the unlock screen is not use.
      Paper.book().write("KEY_LAST_TIME_USED_APP", System.currentTimeMillis());
    }
    // A stop that nothing in the app marked as expected, such as Home or switching apps, means the
    // user left, so the next resume asks for unlock.
    if (!isAppAlive && AppUtils.isAppSetupFinished() && !isSpecialActivity()) {
      AppLogger.e(getClass().getSimpleName() + "onStop lockAgain : " + isAppAlive + "|" + AppUtils.isAppSetupFinished());
      lockApp();
    }
    // Clears the stored opening-ads flag on each stop, so it never lasts past the screen that set
    // it.
    setIsOpeningAds(false);
  }

  public void periodicCheckRunServiceLock() {
    try {
      if (!FlavorHelper.isGalleryVaultFlavor()) {
        AppLogger.d("FirebaseDispaster using: ");
        FirebaseJobDispatcher dispatcher =
                new FirebaseJobDispatcher(new GooglePlayDriver(this));

        // Replaces any job with the same tag, so repeated calls keep one recurring job. It runs
        // every 25 to 30 seconds and survives reboots.
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)// the JobService that will be called
                .setTag("MyJobService")// short description of job
                .setRecurring(true)// recurring job
                .setReplaceCurrent(true)// cancel old one and replace it with this job
                .setLifetime(Lifetime.FOREVER)// keep the job after reboot
                .setTrigger(Trigger.executionWindow((int) TimeUnit.SECONDS.toSeconds(25),
                        (int) TimeUnit.SECONDS.toSeconds(30)))
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)// retry with linear backoff
                .build();
        dispatcher.mustSchedule(myJob);
      }
    } catch (Exception e) {
      AppLogger.d("FirebaseDispaster error: " + e.getMessage());
      handleAlarmReceiver();
    }
  }

  /**
   * Empty hook that subclasses override. The permissions dialog calls it after turning app lock
   * on.
   */
  public void reloadData() {
  }

  public void requestDeviceAdmin() {
    if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
      return;
    }
    // The single dialog field plus the isShowing guard above stops a second dialog from stacking
    // on one that is already showing.
    mMaterialDialog = new MaterialDialog.Builder(this)
            .title(R.string.lbl_enable_device_admin_title)
            .content(R.string.lbl_description_bind_device_admin_permission)
            .negativeText(R.string.action_cancel)
            .positiveText(R.string.action_go_settings)
            .onPositive((dialog, which) -> {
              PolicyManager.getInstance().requestDeviceAdmin(BaseActivity.this);
              // The device admin screen belongs to the system, so the screen is marked alive here
              // to avoid locking when it comes back.
              setIsAppAlive(true);
            }).build();
    try {
      // Exceptions from show are ignored, so a request made while the window cannot show a dialog
      // does nothing.
      mMaterialDialog.show();
    } catch (Exception e) {
    }
  }

  public void setAutoHideKeyboardWhenTouchOver(boolean autoHideKeyboardWhenTouchOver) {
    isAutoHideKeyboardWhenTouchOver = autoHideKeyboardWhenTouchOver;
  }

  @SuppressWarnings("deprecation")
  public void setBackground(View v, Drawable d) {
    // A null view is ignored. setBackgroundDrawable is used below JELLY_BEAN, where setBackground
    // does not exist.
    if (v == null) {
      return;
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      v.setBackgroundDrawable(d);
    } else {
      v.setBackground(d);
    }
  }

  public void setIsAppAlive(boolean isAppAlive) {
    this.isAppAlive = isAppAlive;
    AppLogger.d("setIsAppAlive : " + this.isAppAlive);
  }

  /**
   * The flag is stored through DataManager, so it is shared by every activity rather than held per
   * instance.
   */
  private boolean isOpeningAds() {
    return ApplicationModules.getInstant()
            .getDataManager()
            .getBoolean("IS_OPENING_ADS");
  }

  private void setIsOpeningAds(boolean isOpening) {
    ApplicationModules.getInstant()
            .getDataManager()
            .saveBoolean("IS_OPENING_ADS", isOpening);
  }

  public void showDialogConfirmEnableAskLockNewApp(DialogInterface.OnDismissListener dismissListener) {
    if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
      return;
    }
    // The positive button carries the "no" label and turns the feature off. The negative button
    // carries "yes" and turns it on, first asking for permissions if any are missing.
    mMaterialDialog = new MaterialDialog.Builder(this).cancelable(false)
            .title(R.string.ask_locking_new_app)
            .content(R.string.msg_confirm_enable_ask_lock_new_app)
            .positiveText(R.string.action_no)
            .onPositive((dialog, which) -> {
              dialog.dismiss();
              ApplicationModules.getInstant()
                      .getDataManager()
                      .setIsAskLockingNewApp(false);
            })
            .negativeText(R.string.action_yes)
            .onNegative((dialog, which) -> {
              dialog.dismiss();
              if (isPermissionMissing()) {
                showDialogRequestPermissionsForAskLockNewAppFunction(dismissListener);
                return;
              }
              // Reached only when every needed permission is present, so the feature is turned on
              // without sending the user to settings.
              enableAskLockNewApp();
            })
            .dismissListener(dismissListener)
            .build();
    mMaterialDialog.show();
  }

  public void showIntroduceIntruderSelfiePermissions(MaterialDialog.SingleButtonCallback singleButtonCallback) {
    if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
      return;
    }

    // The negative button carries the OK label and runs the caller's callback. The positive one,
    // labelled cancel, only closes the dialog.
    mMaterialDialog = new MaterialDialog.Builder(getContext()).title(R.string.intruder_selfie)
            .content(R.string.msg_introduce_intruder_selfie_permissions)
            .positiveText(R.string.action_cancel)
            .negativeText(R.string.action_ok)
            .onNegative(singleButtonCallback)
            .build();
    mMaterialDialog.show();
  }

  protected void showToast(String message) {
    Timber.d("show toast: %s", message);
    // Cancelling the previous toast first stops quick messages from queuing up. The application
    // context keeps the toast from holding on to the activity.
    cancelToast();

    mToast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
    mToast.show();
  }

  @Override public void startActivity(Intent intent) {
    // Every activity started through this method is hidden from the recent apps list.
    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    super.startActivity(intent);
    // Only intents naming one of the app's own classes mark the screen alive. Implicit intents and
    // other apps' screens leave it unmarked, so the stop that follows locks.
    if (intent.getComponent() != null && intent.getComponent().getClassName().contains("com.free.app.locker")) {
      //Exclude other app
      setIsAppAlive(true);
    }
  }

  public void startActivityAndFinish(Class<? extends Activity> clazz) {
    startActivity(new Intent(this, clazz));
    finish();
  }

  /**
   * Clears the whole task, so the started screen becomes the only one. This screen is still marked
   * alive because startActivity is overridden.
   */
  public void startActivityClearTask(Class<? extends Activity> activityType) {
    Intent intent = new Intent(this, activityType);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  @Override public void startActivityForResult(Intent intent, int requestCode) {
    super.startActivityForResult(intent, requestCode);
    // Same alive rule as startActivity, but the recents flag is not added here.
    if (intent.getComponent() != null && intent.getComponent().getClassName().contains("com.free.app.locker")) {
      //Exclude other app
      setIsAppAlive(true);
    }
  }

  public void startActivityNow(Class<? extends Activity> activityType) {
    startActivity(new Intent(this, activityType));
  }

  public void startAppCheckService() {
    AppCheckServices.startMy(this);
  }

  public void unLockApp() {
    isAppLocked = false;
    AppLogger.e(logTag + "onResume - isAppLocked unlock: " + isAppLocked);
  }

  @Override public void unregisterReceiver(BroadcastReceiver receiver) {
    // Exceptions are caught and printed, so unregistering a receiver that was never registered
    // does not crash onDestroy.
    try {
      super.unregisterReceiver(receiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Registered in onCreate for the clear-data and finish-app actions; handleOnReceiver decides the
   * result.
   */
  public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      handleOnReceiver(intent);
    }
  };

  private void enableAskLockNewApp() {
    ApplicationModules.getInstant()
            .getDataManager()
            .setIsAskLockingNewApp(true);

    // Turning the preference on alone is not enough. The receiver for new app installs must also
    // be registered for the feature to react.
    Utils.checkAndRegisterReceiverNewAppInstalled(getContext());
  }

  private void checkGrantPermissionsAskLockNewApp() {
    // Only a pending request is checked. If the user came back without granting everything, the
    // feature is turned off rather than left on without the permissions it needs.
    if (isPermissionRequestPending) {
      if (isPermissionMissing()) {
        disableAskLockNewApp();
      }
    }

    isPermissionRequestPending = false;
  }

  private void handleAlarmReceiver() {
    try {
      Intent alarmIntent = new Intent(this, AlarmReceiver.class);
      AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
      // The fixed request code lets cancel find the same PendingIntent, so each call replaces the
      // previous alarm instead of adding another.
      int requestCode = 999;
      PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, alarmIntent, 0);
      long interval = MyViewUtils.timeAlarmReceive();
      if (manager != null) {
        manager.cancel(pendingIntent);
      }
      // The first alarm fires right away, then repeats at the interval from
      // MyViewUtils.timeAlarmReceive and wakes the device.
      manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pendingIntent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void showDialogRequestPermissionsForAskLockNewAppFunction(DialogInterface.OnDismissListener dismissListener) {
    StringBuilder builder = new StringBuilder(getString(R.string.msg_grant_permissions_for_ask_lock_new_app_function));
    builder.append("\n")
            .append(getString(R.string.msg_enable_lock_app))
            .append("\n")
            .append(getString(R.string.msg_grant_usage_access_permission))
            .append("\n")
            .append(getString(R.string.msg_grant_overlay_permission));

    // This dialog is not kept in mMaterialDialog, so the isShowing guards and the dismissal in
    // onDestroy do not cover it.
    new MaterialDialog.Builder(this)
            .cancelable(false)
            .title(R.string.lbl_permissions_ask_lock_new_app)
            .content(builder.toString())
            .positiveText(R.string.action_yes)
            .onPositive((dialog, which) -> {
              dialog.dismiss();
              isPermissionRequestPending = false;

              // App lock is turned on first and the checking service started, because the new-app
              // prompt depends on both.
              if (!ApplicationModules.getInstant()
                      .getDataManager()
                      .isAppLockEnabled()) {
                ApplicationModules.getInstant()
                        .getDataManager()
                        .setAppLockEnable(true);
                reloadData();
                startAppCheckService();
              }

              if (!FloatingPermissionCompat.get().check(this)
                      && FloatingPermissionCompat.get().isSupported()) {
                FloatingPermissionCompat.get().apply(this);
                // The pending flag makes the next onResume check that the permission was actually
                // granted.
                isPermissionRequestPending = true;
              }
              if (!isEnableUsageAccess() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The settings screen opens after a 50 ms delay so the dialog can close first.
                new Handler().postDelayed(
                        () -> MyViewUtils.startUsageAccessSettings(BaseActivity.this), 50);
                isPermissionRequestPending = true;
              }
              // The feature is turned on right away, even with permissions still missing. The next
              // onResume turns it off again if they were not granted.
              enableAskLockNewApp();
            })
            .negativeText(R.string.action_no)
            .onNegative((dialog, which) -> {
              ApplicationModules.getInstant()
                      .getDataManager()
                      .setIsAskLockingNewApp(false);
              dialog.dismiss();
            })
            .dismissListener(dismissListener)
            .show();
  }

  private void cancelToast() {
    if (mToast != null) {
      mToast.cancel();
      mToast = null;
    }
  }

  /**
   * Only onStop calls this. The flag is read on the next onResume through isAppLocked.
   */
  private void lockApp(){
    isAppLocked = true;
    AppLogger.e(logTag + "onResume - isAppLocked lock: " + isAppLocked);
  }
}
