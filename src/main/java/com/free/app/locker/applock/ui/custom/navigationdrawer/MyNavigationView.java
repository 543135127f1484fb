/*
 * Builds the main screen's side drawer of settings switches and shortcuts, and turns taps on them
 * into changes to stored preferences, the lock service, device-admin state or new screens. initUi
 * reads MainActivity from the context, attaches a fresh SettingsPresenter to this view and loads
 * each item's state from the data manager, the theme modules and the policy manager;
 * onActivityResume calls it again so the drawer follows changes made elsewhere. Every tap arrives
 * in onViewClicked, which dispatches by view id to a handler or to the presenter. At most one
 * confirm dialog is tracked in mConfirmActionDialog, and the language lookup is kept in
 * mDisposable so it can be disposed when the view detaches.
 */
package com.free.app.locker.applock.ui.custom.navigationdrawer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.service.AppCheckServices;
import com.free.app.locker.applock.ui.base.dialog.BaseDialogFragment;
import com.free.app.locker.applock.ui.custom.BaseCustomView;
import com.free.app.locker.applock.ui.custom.ChangeSecurityMailDialog;
import com.free.app.locker.applock.ui.main.MainActivity;
import com.free.app.locker.applock.ui.main.MainHelper;
import com.free.app.locker.applock.ui.media.intruder.IntruderManagerActivity;
import com.free.app.locker.applock.ui.media.photo.vault.PrivatePhotoActivity;
import com.free.app.locker.applock.ui.media.video.vault.PrivateVideoActivity;
import com.free.app.locker.applock.ui.settings.model.SettingsHelper;
import com.free.app.locker.applock.ui.settings.presenter.SettingsPresenter;
import com.free.app.locker.applock.ui.settings.preventuninstall.PolicyManager;
import com.free.app.locker.applock.ui.settings.view.AutoLockTimeOutChooserDialogFragment;
import com.free.app.locker.applock.ui.settings.view.HideMySelfGuideDialogFragment;
import com.free.app.locker.applock.ui.settings.view.SettingsMvpView;
import com.free.app.locker.applock.utils.AppUtils;
import com.free.app.locker.applock.utils.DialogUtils;
import com.free.app.locker.applock.utils.FlavorHelper;
import com.free.app.locker.applock.utils.LocaleManager;
import com.free.app.locker.applock.utils.MyTextUtils;
import com.free.app.locker.applock.utils.MyViewUtils;
import com.free.app.locker.applock.utils.ToastUtils;
import com.free.app.locker.applock.utils.Utils;
import com.free.lock.themes.data.preference.PreferencesThemeHelper;
import com.free.lock.themes.utils.FingerPrintStatus;
import com.free.lock.themes.utils.ThemeAndroidUtils;
import com.multidots.fingerprintauth.FingerPrintUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MyNavigationView extends BaseCustomView implements SettingsMvpView {
  /**
   * Shown or hidden from outside through setVisiblityItemAd; no state is loaded for it in initUi.
   */
  @BindView(R.id.item_ads)
  NavigationItem itemAds;
  @BindView(R.id.item_enable_applock)
  NavigationItem itemEnableApplock;
  @BindView(R.id.item_ask_locking_new_app)
  NavigationItem itemAskLockNewApp;
  @BindView(R.id.item_lock_incomming_call)
  NavigationItem itemLockIncomingCall;
  @BindView(R.id.item_auto_lock_time_out)
  NavigationItem itemAutoLockTimeOut;
  @BindView(R.id.scrollView)
  ScrollView scrollView;
  @BindView(R.id.tv_version)
  TextView tvVersion;
  @BindView(R.id.item_hide_myself)
  NavigationItem itemHideMyself;
  @BindView(R.id.item_prevent_uninstall)
  NavigationItem itemPreventUninstall;
  @BindView(R.id.item_show_system_apps)
  NavigationItem itemShowSystemApps;
  @BindView(R.id.item_change_email)
  NavigationItem itemChangeEmail;

  @BindView(R.id.item_use_finger_print)
  NavigationItem itemUseFingerPrint;
  @BindView(R.id.item_visible_pattern)
  NavigationItem itemVisiblePattern;

  @BindView(R.id.item_intruder_manager)
  NavigationItem itemIntruderManager;

  @BindView(R.id.item_private_photo)
  NavigationItem itemPrivatePhoto;

  @BindView(R.id.item_private_video)
  NavigationItem itemPrivateVideo;

  @BindView(R.id.item_themes)
  NavigationItem itemThemes;

  @BindView(R.id.item_change_pass)
  NavigationItem itemChangePass;

  @BindView(R.id.item_more_app)
  NavigationItem itemMoreApp;

  @BindView(R.id.item_rate)
  NavigationItem itemRate;

  @BindView(R.id.item_share)
  NavigationItem itemShare;

  /**
   * Set by casting the context in initUi, so this view only works when inflated inside
   * MainActivity; any other host fails that cast with a ClassCastException before any handler can
   * run.
   */
  private MainActivity mainActivity;
  private SettingsPresenter mSettingPresenter;
  private DataManager mDataManager;
  private SettingsHelper mSettingHelper;
  /**
   * The confirm dialog currently on screen, if any; dismissConfirmActionDialog and enableAppLock
   * close it before building a new one, so two confirms never stack.
   */
  private AlertDialog mConfirmActionDialog;
  /**
   * Holds only the latest language lookup; a second tap replaces the reference without disposing
   * the earlier subscription.
   */
  private Disposable mDisposable;

  public MyNavigationView(Context context) {
    super(context);
  }

  public MyNavigationView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Shown when prevent-uninstall needs usage access that has not been granted. The dialog cannot
   * be dismissed by tapping outside, and only the Allow button leads anywhere, to the system usage
   * access settings.
   */
  private void actionWithNotYetUseDataAccess() {
    DialogUtils.getConfirmDialog(getContext()).setTitle(
        getContext().getString(R.string.title_notice))
        .setMessage(getContext().getString(R.string.msg_confirm_enable_use_access_data))
        .setPositiveButton(R.string.action_allow, (dialog, which) -> {
          dialog.cancel();
          MyViewUtils.startUsageAccessSettings(mainActivity);
        }).setNegativeButton(R.string.action_cancel, (dialog, which) -> dialog.cancel())
        .setCancelable(false)
        .show();
  }

  /**
   * Fetched from the application singleton on each call, the same source initUi uses to fill
   * mDataManager.
   */
  private DataManager dataManager() {
    return ApplicationModules.getInstant().getDataManager();
  }

  private void handleChangeLanguage() {
    // concat subscribes to the IP lookup only if the SIM source gives no non-empty country. If
    // both give nothing, first("US") supplies "US", and an error also falls back to "US". The
    // dialog is always shown on the main thread. Kept so onDetachedFromWindow can dispose it.
    mDisposable = Observable.concat(LocaleManager.getCountryBySim(getContext()), LocaleManager.getCountryByIp())
        .filter(s -> !TextUtils.isEmpty(s)).first("US")
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(s -> LocaleManager.showDialog(mainActivity, s, true),
            throwable -> LocaleManager.showDialog(mainActivity, "US", true));
  }

  /**
   * Showing the icon again happens at once with no confirmation, while hiding it needs at least
   * one locked app and a confirm in the guide dialog. The flag, the switch and the icon only
   * change inside onClickConfirm, so dismissing the guide leaves everything as it was.
   */
  private void handleClickHideMySelf() {
    if (mainActivity.getDataManager().getBoolean("KEY_APP_ICON_IS_HIDED", false)) {
      refreshUiItemHideMySelf(false);
      mainActivity.getDataManager().saveBoolean("KEY_APP_ICON_IS_HIDED", false);
      ToastUtils.show(R.string.app_icon_will_be_shown);
      AppUtils.setAppIconVisibility(mainActivity, true);
    } else {
      if (mainActivity.getDataManager().getAppsLocked().size() == 0) {
        ToastUtils.show(R.string.lock_at_least_1_app_to_enable_hide_my_self);
      } else {
        HideMySelfGuideDialogFragment fragment = new HideMySelfGuideDialogFragment();
        fragment.setDialogListener(new BaseDialogFragment.DialogListener() {
          @Override
          public void onClickConfirm() {
            refreshUiItemHideMySelf(true);
            mainActivity.getDataManager().saveBoolean("KEY_APP_ICON_IS_HIDED", true);
            ToastUtils.show(R.string.app_icon_will_be_hide_in_a_few_seconds);
            AppUtils.setAppIconVisibility(mainActivity, false);
          }
        });
        fragment.show(mainActivity.getSupportFragmentManager(), "");
      }
    }
  }

  private void handleClickIntruderManager() {
    mainActivity.startActivityNow(IntruderManagerActivity.class);
  }

  /**
   * While the settings app is not yet locked (and outside the gallery-vault flavor),
   * prevent-uninstall first checks that app lock is on and usage access is granted, then, on
   * confirm, locks the settings app before toggling device admin. Once the settings app is locked,
   * a tap just toggles device admin.
   */
  private void handleClickPreventUninstall() {
    if (!Utils.isSettingsAppLocked() && !FlavorHelper.isGalleryVaultFlavor()) {
      if (!dataManager().isAppLockEnabled()) {
        ToastUtils.show(R.string.please_enable_applock_for_use_this_func);
        return;
      }
      if (!Utils.isEnableUseDataAccess()) {
        actionWithNotYetUseDataAccess();
        return;
      }
      DialogUtils.showConfirmDialog(mainActivity, R.string.prevent_uninstall_request_lock_settings,
          (dialog, which) -> {
            Utils.lockSettingsApp();
            handleSettingDeviceAdmin();
          });
    } else {
      handleSettingDeviceAdmin();
    }
  }

  private void handleSetAutoLockTimeOut() {
    AutoLockTimeOutChooserDialogFragment.getInstance().show(mainActivity.getSupportFragmentManager(),
        "AutoLockTimeOutChooserDialogFragment");
  }

  /**
   * Acts as a toggle: an active admin is dropped here, while activation is handed to MainActivity.
   * This view does not see the request's result; updatePreventUninstallStatus rereads the real
   * state on the next initUi.
   */
  private void handleSettingDeviceAdmin() {
    if (PolicyManager.getInstance().isAdminActive(getContext())) {
      disableDeviceAdmin();
    } else {
      mainActivity.requestDeviceAdmin();
    }
  }

  /**
   * Flips the switch, stores the new value and reloads the app list, so the list is rebuilt with
   * or without system apps.
   */
  private void handleShowHideSystemApp() {
    final boolean isShowSystemApp = itemShowSystemApps.isChecked();
    itemShowSystemApps.setChecked(!isShowSystemApp);
    mainActivity.getDataManager().saveBoolean("KEY_SHOW_SYSTEM_APP", !isShowSystemApp);

    mainActivity.reloadListApps();
  }

  /**
   * Turning the option on goes through MainActivity's confirm dialog, and the state is reread in
   * its listener because the stored value only changes there. Turning it off is immediate.
   */
  private void handleSwitchAskingLockNewApp() {
    if (!dataManager().isAskLockingNewApp()) {
      mainActivity.showDialogConfirmEnableAskLockNewApp(
          dialog -> refreshAskLockNewAppState());
    } else {
      dataManager().setIsAskLockingNewApp(false);
      refreshAskLockNewAppState();
    }
  }

  /**
   * Passes the opposite of the current check, so the switch already shows the requested state
   * while the disable confirm is open.
   */
  private void handleSwitchEnableApplock() {
    enableAppLock(!itemEnableApplock.isChecked());
  }

  /**
   * isSwitchOn is the requested state. When fingerprints are not ready, nothing is stored here and
   * the dialog decides. The switch is still set on, and only the dialog's Cancel button turns it
   * back off.
   */
  private void handleUseFingerPrint(boolean isSwitchOn) {
    if (!isSwitchOn) {
      mainActivity.getThemeModules().saveIsUseFingerPrint(mainActivity, false);
    } else {
      if (ThemeAndroidUtils.myFingerPrintStatus(mainActivity)
          != FingerPrintStatus.READY_FOR_USE) {
        confirmOpenFingerPrintDialog();
      } else {
        mainActivity.getThemeModules().saveIsUseFingerPrint(mainActivity, true);
      }
    }
    itemUseFingerPrint.setChecked(isSwitchOn);
  }

  private void hideAppLockFeatureInGalleryFlavor() {
    MyViewUtils.setVisibility(FlavorHelper.isGalleryVaultFlavor() ? View.GONE : View.VISIBLE,
        itemAskLockNewApp,
        itemLockIncomingCall, itemEnableApplock, itemAutoLockTimeOut);
  }

  private void hideRateAppAction() {
    itemRate.setVisibility(Utils.ignoreRateMe(getContext()) ? GONE : VISIBLE);
  }

  /**
   * Clears a stored "use fingerprint" choice whenever the sensor is not ready, e.g. after the user
   * removes every enrolled fingerprint. The item is hidden only when the device has no support at
   * all; otherwise it mirrors the stored choice.
   */
  private void initFingerPrintOption() {
    if (ThemeAndroidUtils.myFingerPrintStatus(mainActivity)
        != FingerPrintStatus.READY_FOR_USE
        && mainActivity.getThemeModules().isEnableUseFingerPrint(mainActivity)) {
      itemUseFingerPrint.setChecked(false);
      mainActivity.getThemeModules().saveIsUseFingerPrint(mainActivity, false);
    }

    if (ThemeAndroidUtils.myFingerPrintStatus(mainActivity) == FingerPrintStatus.NOT_SUPPORT) {
      itemUseFingerPrint.setVisibility(GONE);
    } else {
      itemUseFingerPrint.setVisibility(VISIBLE);
      itemUseFingerPrint.setChecked(
          mainActivity.getThemeModules().isEnableUseFingerPrint(mainActivity));
    }
  }

  private void initOptionVisiblePattern() {
    int currentTypeTheme =
        mainActivity.getThemeModules().getCurrentTypeTheme(mainActivity);
    // Type 0 is the pattern lock
    itemVisiblePattern.setVisibility(
        currentTypeTheme == 0 ? View.VISIBLE : View.GONE);
    // The check state is loaded even while the item is hidden, so switching back to the pattern
    // theme shows the stored choice.
    itemVisiblePattern.setChecked(
        mainActivity.getThemeModules().isPatternVisibleOnDrawing(mainActivity));
  }

  /**
   * CheckResult is suppressed because the permission subscription is not kept and so is never
   * disposed.
   */
  @SuppressLint("CheckResult")
  private void onLockIncomingCall() {
    // Read before the asynchronous request, so inside the callback !lockIncommingCall is always
    // true: a granted permission turns locking on, and a refusal changes nothing. Turning locking
    // off needs no permission.
    boolean lockIncommingCall = dataManager().isLockIncommingCall();
    if (!lockIncommingCall) {
      // The permission request needs an Activity, so this cast assumes the view's context is one,
      // as initUi also does.
      RxPermissions rxPermissions = new RxPermissions((Activity) getContext());
      rxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(result -> {
        if (result) {
          dataManager().saveIsLockIncommingCall(!lockIncommingCall);
          itemLockIncomingCall.setChecked(dataManager().isLockIncommingCall());
        } else {
          UtilsLib.showToast(getContext(), R.string.msg_alert_not_grant_permissions);
        }
      }, throwable -> DebugLog.loge(throwable.getMessage()));
    } else {
      dataManager().saveIsLockIncommingCall(!lockIncommingCall);
      itemLockIncomingCall.setChecked(dataManager().isLockIncommingCall());
    }
  }

  /**
   * Loads the stored hidden-icon flag, defaulting to false when it has never been saved.
   */
  private void refreshUiItemHideMySelf() {
    refreshUiItemHideMySelf(
        mainActivity.getDataManager().getBoolean("KEY_APP_ICON_IS_HIDED", false));
  }

  /**
   * Setting false does more than uncheck: it also makes the item GONE, and this class never makes
   * it visible again.
   */
  private void refreshUiItemHideMySelf(boolean isOn) {
    itemHideMyself.setChecked(isOn);
    if (!isOn) {
      itemHideMyself.setVisibility(View.GONE);
    }
  }

  /**
   * The subject joins the report_problem_for text, the English app name and a fixed version
   * suffix, and is handed to Utils.sendReport.
   */
  private void report() {
    String version = " v1.54";
    String appName = mainActivity.getString(R.string.app_name_en);
    String subject = mainActivity.getString(R.string.report_problem_for) + " " + appName + version;
    Utils.sendReport(mainActivity, "support@mail.example", subject);
  }

  private void setVisiblePatternDrawing(boolean visible) {
    mainActivity.getThemeModules().setIsPatternVisibleOnDrawing(mainActivity, visible);
  }

  private void stopForgeGroundService() {
    if (FlavorHelper.isAppLock2Flavor()) {
      Intent intent = new Intent(mainActivity, AppCheckServices.class);
      intent.setAction("ACTION_STOP_FOREGROUND_SERVICE");
      ContextCompat.startForegroundService(mainActivity, intent);
    }
  }

  /**
   * The intruder item is visible only while selfie capture on a wrong password is turned on in the
   * theme preferences, which default to off.
   */
  private void updateIntruderManagerStatus() {
    PreferencesThemeHelper preferencesThemeHelper =
        PreferencesThemeHelper.getInstance(getContext());
    boolean isEnable =
        preferencesThemeHelper.getBoolean("ENABLE_CAPTURE_SELFIE_ON_INCORRECT_PASSWORD", false);

    DebugLog.loge("isEnable: " + isEnable);
    itemIntruderManager.setVisibility(isEnable ? VISIBLE : GONE);
  }

  private void updatePreventUninstallStatus() {
    itemPreventUninstall.setVisibility(View.GONE);
    itemPreventUninstall.setVisibility(View.VISIBLE);
    // Writes the real admin state back through Utils.setPreventUninstallApp before updating the
    // switch, so the stored flag follows an admin that was granted or revoked outside the app.
    boolean isActivateAdmin = PolicyManager.getInstance().isAdminActive(getContext());
    Utils.setPreventUninstallApp(isActivateAdmin);
    updatePreventUnInstallUi(isActivateAdmin);
  }

  @Override
  protected void initUi() {

    // Every field below is set here before any handler can use it. Because onActivityResume also
    // calls this method, each resume builds and attaches a new presenter.
    mainActivity = (MainActivity) getContext();
    scrollView.setVerticalScrollBarEnabled(false);
    mSettingPresenter = new SettingsPresenter();
    mSettingPresenter.attachView(this);
    mSettingHelper = new SettingsHelper(mainActivity);
    mSettingPresenter.setSettingsHelper(mSettingHelper);
    mSettingPresenter.setSettingsHelper(mSettingHelper);
    mDataManager = ApplicationModules.getInstant().getDataManager();

    String email = mainActivity.getThemeModules().getRestoreEmail(mainActivity);
    itemChangeEmail.setText2(email);

    itemEnableApplock.setChecked(mDataManager.isAppLockEnabled());

    hideAppLockFeatureInGalleryFlavor();

    refreshAskLockNewAppState();

    itemUseFingerPrint.setChecked(
        mainActivity.getThemeModules().isEnableUseFingerPrint(mainActivity));

    itemLockIncomingCall.setChecked(mDataManager.isLockIncommingCall());

    // The incoming-call item is always hidden, even though its check state is loaded just above.
    itemLockIncomingCall.setVisibility(View.GONE);

    refreshUiItemHideMySelf();

    // Resets the show-system-apps choice to false on every initUi and hides its item, so system
    // apps stay out of the list after each resume.
    dataManager().saveBoolean("KEY_SHOW_SYSTEM_APP", false);
    itemShowSystemApps.setVisibility(View.GONE);

    updatePreventUninstallStatus();
    updateIntruderManagerStatus();
    hideRateAppAction();
    // Runs after the plain check at 381 and may correct it, e.g. unchecking fingerprint when the
    // sensor has lost its enrollments.
    initFingerPrintOption();
    initOptionVisiblePattern();

    String versionName = MyTextUtils.format(mainActivity.getString(R.string.mgs_version_app),
        "1.54");

    tvVersion.setText(versionName);
  }

  /**
   * Clears the reference only when the dialog is still showing; a dialog already closed keeps its
   * stale reference until the next confirm replaces it.
   */
  protected void dismissConfirmActionDialog() {
    if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
      mConfirmActionDialog.dismiss();
      mConfirmActionDialog = null;
    }
  }

  /**
   * The presenter saves the address, and the item's second line is then updated so the drawer
   * shows it without another initUi.
   */
  public void changeMailSuccess(String email) {
    mSettingPresenter.saveNewSecurityEmail(email);

    Utils.showToast(mainActivity, mainActivity.getString(R.string.msg_success));

    itemChangeEmail.setText2(email);
  }

  @Override
  public void changePassword() {
    mainActivity.startChangeTypeLock();
  }

  @Override
  public void changeSecurityMail() {
    String email = mainActivity.getThemeModules().getRestoreEmail(mainActivity);

    ChangeSecurityMailDialog changeSecurityMailDialog =
        ChangeSecurityMailDialog.newInstance(email);

    MyViewUtils.showDialogFragment(mainActivity, changeSecurityMailDialog,
        "ChangeSecurityMailDialog");
  }

  /**
   * OK stores "use fingerprint" as true before the user has enrolled anything. If they return
   * without adding a fingerprint, initFingerPrintOption on the next initUi sees the sensor is not
   * ready and clears it again.
   */
  public void confirmOpenFingerPrintDialog() {
    dismissConfirmActionDialog();
    mConfirmActionDialog = new AlertDialog.Builder(mainActivity).setTitle(
        mainActivity.getString(R.string.action_use_finger_print))
        .setMessage(mainActivity.getString(R.string.msg_at_least_one_fingerprint))
        .setPositiveButton(mainActivity.getString(R.string.action_ok),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                mainActivity.getThemeModules().saveIsUseFingerPrint(mainActivity, true);
                FingerPrintUtils.openSecuritySettings(mainActivity);
              }
            })
        .setNegativeButton(mainActivity.getString(R.string.action_cancel),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                itemUseFingerPrint.setChecked(false);
                mainActivity.getThemeModules().saveIsUseFingerPrint(mainActivity, false);
              }
            })
        .setCancelable(false)
        .show();
  }

  /**
   * Drops admin rights and clears the stored prevent-uninstall flag together, so the switch, the
   * flag and the policy manager agree.
   */
  public void disableDeviceAdmin() {
    PolicyManager.getInstance().disableAdmin(getContext());
    Utils.setPreventUninstallApp(false);
    updatePreventUnInstallUi(false);
  }

  @Override
  public void enableAppLock(boolean enable) {
    if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
      mConfirmActionDialog.dismiss();
      mConfirmActionDialog = null;
    }
    itemEnableApplock.setChecked(enable);
    String msgConfirmDisableAppLock = mainActivity.getString(R.string.msg_disable_app_lock_2);

    final String confirmMessage = mainActivity.getDataManager()
        .getBoolean("KEY_APP_ICON_IS_HIDED") ? msgConfirmDisableAppLock + "\n"
        + mainActivity.getString(R.string.confirm_disable_applock_hide_myself)
        : msgConfirmDisableAppLock;
    if (enable) {

      mDataManager.setAppLockEnable(true);
      AppCheckServices.startMy(mainActivity);

      // new Handler() with no arguments binds to the calling thread's looper, so this must be
      // called on the main thread, as the click path here does.
      new Handler().postDelayed(() -> {
        mainActivity.reloadData();
      }, 200);
    } else {
      // On this dialog the negative button is Disable and the positive button is Keep; Keep
      // restores the switch and restarts the check service.
      mConfirmActionDialog = new AlertDialog.Builder(mainActivity).setTitle(
          mainActivity.getString(R.string.title_warning)).setMessage(confirmMessage)
          .setNegativeButton(mainActivity.getString(R.string.action_disable),
              (dialog, which) -> {
                dialog.cancel();
                // Disabling stops the service only if it is running, drops device admin
                // (prevent-uninstall cannot outlive app lock) and reshows a hidden icon before
                // MainActivity reloads.
                mSettingPresenter.setEnableAppLock(false);
                itemEnableApplock.setChecked(false);
                if (AppCheckServices.isAmRunning(getContext())) {
                  AppCheckServices.stopMy(getContext());
                }
                disableDeviceAdmin();

                if (mainActivity.getDataManager().getBoolean("KEY_APP_ICON_IS_HIDED")) {
                  refreshUiItemHideMySelf(false);
                  mainActivity.getDataManager()
                      .saveBoolean("KEY_APP_ICON_IS_HIDED", false);

                  ToastUtils.show(R.string.app_icon_will_be_shown);

                  AppUtils.setAppIconVisibility(mainActivity, true);
                }

                mainActivity.reloadData();
              })
          .setPositiveButton(mainActivity.getString(R.string.action_keep_it),
              (dialog, which) -> {
                dialog.cancel();
                itemEnableApplock.setChecked(true);

                mainActivity.startAppCheckService();
              }).setCancelable(false).show();
    }
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.layout_navigation_view;
  }

  @Override
  public void moreApp() {
    MainHelper.moreApp(mainActivity);
  }

  /**
   * Rereads every preference and system state, so changes made on other screens or in system
   * settings appear in the drawer.
   */
  public void onActivityResume() {
    initUi();
  }

  @Override
  protected void onDetachedFromWindow() {
    // Disposing stops a pending lookup from opening the language dialog on a detached view.
    if (mDisposable != null && !mDisposable.isDisposed()) {
      mDisposable.dispose();
    }
    super.onDetachedFromWindow();
  }

  /**
   * Butter Knife routes taps on every id listed here into this method; ids with no matching case,
   * such as tv_version, are bound but do nothing.
   */
  @OnClick({ R.id.item_language, R.id.item_enable_applock, R.id.item_ask_locking_new_app,
      R.id.item_change_pass, R.id.item_lock_incomming_call, R.id.item_hide_myself,
      R.id.item_prevent_uninstall, R.id.item_show_system_apps, R.id.item_auto_lock_time_out,
      R.id.item_visible_pattern, R.id.item_use_finger_print, R.id.item_themes,
      R.id.item_intruder_manager, R.id.item_private_photo, R.id.item_private_video,
      R.id.item_change_email, R.id.item_more_app, R.id.item_share, R.id.item_rate,
      R.id.item_report, R.id.item_ads, R.id.tv_version})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.item_language:
        handleChangeLanguage();
        break;
      case R.id.item_enable_applock:
        handleSwitchEnableApplock();
        break;
      case R.id.item_ask_locking_new_app:
        handleSwitchAskingLockNewApp();
        break;
      case R.id.item_lock_incomming_call:
        onLockIncomingCall();
        break;
      case R.id.item_hide_myself:
        handleClickHideMySelf();
        break;
      case R.id.item_prevent_uninstall:
        handleClickPreventUninstall();
        break;
      case R.id.item_show_system_apps:
        handleShowHideSystemApp();
        break;
      case R.id.item_auto_lock_time_out:
        handleSetAutoLockTimeOut();
        break;
      case R.id.item_visible_pattern:
        // Flips the switch first and then stores the value it now shows, so the stored value
        // always matches the switch.
        itemVisiblePattern.setChecked(!itemVisiblePattern.isChecked());
        setVisiblePatternDrawing(itemVisiblePattern.isChecked());
        break;
      case R.id.item_use_finger_print:
        handleUseFingerPrint(!itemUseFingerPrint.isChecked());
        break;
      case R.id.item_themes:
        mainActivity.startChangeTypeLock();
        break;
      case R.id.item_intruder_manager:
        handleClickIntruderManager();
        break;
      case R.id.item_private_photo:
        mainActivity.toActivityNow(PrivatePhotoActivity.class);
        break;
      case R.id.item_private_video:
        mainActivity.toActivityNow(PrivateVideoActivity.class);
        break;
      case R.id.item_change_pass:
        mSettingPresenter.changePassword();
        break;
      case R.id.item_change_email:
        mSettingPresenter.changeSecurityMail();
        break;
      case R.id.item_more_app:
        mSettingPresenter.moreApps();
        break;
      case R.id.item_rate:
        mSettingPresenter.rateApp();
        break;
      case R.id.item_share:
        mSettingPresenter.shareApp();
        break;
      case R.id.item_ads:
        mainActivity.showPromotionAds();
        break;
      case R.id.item_report:
        report();
        break;
    }
  }

  @Override
  public void rateApp() {
    MainHelper.rateApp(mainActivity);
  }

  /**
   * Both items are null-checked, so an item not bound yet is skipped. The app lock switch is
   * refreshed too because the ask-lock dialog path may also change that flag.
   */
  public void refreshAskLockNewAppState() {
    if (itemAskLockNewApp != null) {
      itemAskLockNewApp.setChecked(mDataManager.isAskLockingNewApp());
    }

    if (itemEnableApplock != null) {
      itemEnableApplock.setChecked(mDataManager.isAppLockEnabled());
    }
  }

  /**
   * Keeps device admin only while the settings app is locked: when it is not (outside the
   * gallery-vault flavor), an active admin is dropped, and the stored flag and switch are cleared
   * with it.
   */
  public void refreshPreventUnInstallApps() {
    if (!Utils.isSettingsAppLocked() && !FlavorHelper.isGalleryVaultFlavor()) {
      if (PolicyManager.getInstance().isAdminActive(getContext())) {
        disableDeviceAdmin();
      }
    }
  }

  public void setVisiblityItemAd(int visiblity) {
    itemAds.setVisibility(visiblity);
  }

  @Override
  public void shareApp() {
    MainHelper.shareApp(mainActivity);
  }

  /**
   * Changes only the switch; the stored flag is written by the callers.
   */
  public void updatePreventUnInstallUi(boolean isActive) {
    itemPreventUninstall.setChecked(isActive);
  }
}
