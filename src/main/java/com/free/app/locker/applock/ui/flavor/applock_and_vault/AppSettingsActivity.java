/*
 * Settings screen for the app lock, where each row mirrors a stored preference and toggles it on
 * click, sometimes after a confirmation dialog or a permission request. onResume calls
 * refreshData, which re-reads the stored values and hides rows this build does not offer. It also
 * reconciles the fingerprint and device-admin state with what the system reports, so changes made
 * in other screens or in system settings show on return. Results from the password-change screen
 * and from the device-admin request come back through onActivityResult. A language lookup
 * subscription is held in mDisposable and released in onDestroy.
 */
package com.free.app.locker.applock.ui.flavor.applock_and_vault;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.service.AppCheckServices;
import com.free.app.locker.applock.ui.base.BaseActivity;
import com.free.app.locker.applock.ui.custom.ChangeSecurityMailDialog;
import com.free.app.locker.applock.ui.custom.navigationdrawer.NavigationItem;
import com.free.app.locker.applock.ui.main.MainHelper;
import com.free.app.locker.applock.ui.media.intruder.IntruderManagerActivity;
import com.free.app.locker.applock.ui.settings.preventuninstall.PolicyManager;
import com.free.app.locker.applock.ui.settings.view.AutoLockTimeOutChooserDialogFragment;
import com.free.app.locker.applock.ui.theme.themestore.ThemeStoreActivity;
import com.free.app.locker.applock.utils.DialogUtils;
import com.free.app.locker.applock.utils.FlavorHelper;
import com.free.app.locker.applock.utils.LocaleManager;
import com.free.app.locker.applock.utils.MyTextUtils;
import com.free.app.locker.applock.utils.MyViewUtils;
import com.free.app.locker.applock.utils.ToastUtils;
import com.free.app.locker.applock.utils.Utils;
import com.free.lock.themes.object.ThemeSubject;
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

public class AppSettingsActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;

    @BindView(R.id.tv_version)
    TextView tvVersion;

    @BindView(R.id.item_enable_applock)
    NavigationItem itemEnableApplock;

    @BindView(R.id.item_ask_locking_new_app)
    NavigationItem itemAskLockNewApp;

    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout adsBottom;

    @BindView(R.id.item_change_email)
    NavigationItem itemChangeEmail;

    @BindView(R.id.item_use_finger_print)
    NavigationItem itemUseFingerPrint;

    @BindView(R.id.item_lock_incomming_call)
    NavigationItem itemLockIncomingCall;

    @BindView(R.id.item_show_system_apps)
    NavigationItem itemShowSystemApps;

    @BindView(R.id.item_visible_pattern)
    NavigationItem itemVisiblePattern;

    @BindView(R.id.item_prevent_uninstall)
    NavigationItem itemPreventUninstall;

    @BindView(R.id.item_hide_myself)
    NavigationItem itemHideMyself;

    @BindView(R.id.item_rate)
    NavigationItem itemRate;

    @BindView(R.id.item_get_pro_version)
    NavigationItem itemGetProVersion;

    /**
     * Null until the language row is first tapped.
     */
    private Disposable mDisposable;

    @Override
    protected ViewGroup getBannerContainer() {
        return adsBottom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());
        itemRate.setText2(getString(R.string.dialog_rate_title3));
    }

    private PolicyManager policyManager() {
        return PolicyManager.getInstance();
    }

    /**
     * Updates only the switch; callers set the stored flag separately.
     */
    public void updatePreventUnInstallUi(boolean enabled) {
        itemPreventUninstall.setChecked(enabled);
    }

    private void refreshData() {
        // The pro-version row is hidden only in the app-lock-and-vault flavor; other flavors keep
        // the visibility set in the layout.
        if (FlavorHelper.isAppLockAndVaultFlavor()) {
            itemGetProVersion.setVisibility(View.GONE);
        }
        String restoreEmail = getThemeModules().getRestoreEmail(this);

        // The show-system-apps preference is reset to false and its row hidden on every refresh,
        // so the stored value is false whenever this screen resumes.
        getDataManager().saveBoolean("KEY_SHOW_SYSTEM_APP", false);
        itemShowSystemApps.setVisibility(View.GONE);

        itemChangeEmail.setText2(restoreEmail);
        itemEnableApplock.setChecked(getDataManager().isAppLockEnabled());
        itemAskLockNewApp.setChecked(getDataManager().isAskLockingNewApp());
        itemUseFingerPrint.setChecked(getThemeModules().isEnableUseFingerPrint(this));
        itemLockIncomingCall.setChecked(getDataManager().isLockIncommingCall());

        // These rows start hidden. updatePreventUninstallStatus below may show the
        // prevent-uninstall row again, so it must run after this line.
        itemHideMyself.setVisibility(View.GONE);
        itemPreventUninstall.setVisibility(View.GONE);
        itemLockIncomingCall.setVisibility(View.GONE);
        updatePreventUninstallStatus();
        initFingerPrintOption();
        initOptionVisiblePattern();
        // The version text is a fixed literal, not read from the installed package.
        tvVersion.setText(MyTextUtils.format(getString(R.string.mgs_version_app), "1.54"));
    }

    public void enableAppLock(boolean isEnable) {
        // Any dialog already open is closed first, so two dialogs never stack.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        // The switch moves to the requested state at once. In the disable path this is
        // provisional: app lock stays enabled until the Disable button is pressed.
        itemEnableApplock.setChecked(isEnable);
        String message = getString(R.string.msg_disable_app_lock_2);
        if (isEnable) {
            getDataManager().setAppLockEnable(true);
            startAppCheckService();
        } else {
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.title_warning))
                    .setMessage(message)
                    .setNegativeButton(getString(R.string.action_disable),
                            (dialogInterface, i) -> {
                                dialogInterface.cancel();
                                // Disabling also drops device admin, so prevent-uninstall turns
                                // off together with app lock. The checking service is stopped only
                                // if it is running.
                                getDataManager().setAppLockEnable(false);
                                itemEnableApplock.setChecked(false);
                                disableDeviceAdmin();
                                if (AppCheckServices.isAmRunning(getContext()))
                                    AppCheckServices.stopMy(getContext());
                            })
                    .setPositiveButton(getString(R.string.action_keep_it),
                            (dialogInterface, i) -> {
                                dialogInterface.cancel();
                                // Keep it re-checks the switch, which was already shown unchecked,
                                // and starts the service again.
                                itemEnableApplock.setChecked(true);
                                startAppCheckService();
                            })
                    .setCancelable(false).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 173 is the request code used by changePassword. It is handled whatever the result code
        // is. Outside the gallery-vault flavor, the lock view is reset and the checking service is
        // started as a foreground service.
        if (requestCode == 173) {
            if (!FlavorHelper.isGalleryVaultFlavor()) {
                AppCheckServices.resetLockView();
                ContextCompat.startForegroundService(getContext(), new Intent(getContext(), AppCheckServices.class));
            }
        } else if (resultCode == RESULT_OK && requestCode == PolicyManager.REQUEST_CODE_DEVICE_ADMIN) {
            // Only a successful device-admin result turns prevent-uninstall on. A declined request
            // falls through to super and leaves the row as refreshData set it.
            Utils.setPreventUninstallApp(true);
            itemPreventUninstall.setChecked(true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initOptionVisiblePattern() {
        // The row is offered only while the current lock theme is a pattern.
        itemVisiblePattern.setVisibility(getThemeModules().getCurrentTypeTheme(this) == ThemeSubject.TYPE_PATTERN ? View.VISIBLE : View.GONE);
        itemVisiblePattern.setChecked(getThemeModules().isPatternVisibleOnDrawing(this));
    }

    private void setVisiblePatternDrawing(boolean isVisible) {
        getThemeModules().setIsPatternVisibleOnDrawing(this, isVisible);
    }

    @Override
    public void disableAskLockNewApp() {
        super.disableAskLockNewApp();
        // The null check lets this run even if it is called before ButterKnife has bound the views
        // in onCreate.
        if (itemEnableApplock != null && itemAskLockNewApp != null) {
            itemEnableApplock.setChecked(getDataManager().isAppLockEnabled());
            itemAskLockNewApp.setChecked(getDataManager().isAskLockingNewApp());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    private void initFingerPrintOption() {
        // If fingerprint is not ready for use, a stored "on" is forced off. For example, if
        // confirmOpenFingerPrintDialog saved true but no finger was enrolled in system settings,
        // the next onResume undoes it here.
        if (ThemeAndroidUtils.myFingerPrintStatus(this) != FingerPrintStatus.READY_FOR_USE) {
            if (getThemeModules().isEnableUseFingerPrint(this)) {
                itemUseFingerPrint.setChecked(false);
                getThemeModules().saveIsUseFingerPrint(this, false);
            }
        }
        // When the status is NOT_SUPPORT the row is hidden. Otherwise the row shows the stored
        // value, possibly just corrected above.
        if (ThemeAndroidUtils.myFingerPrintStatus(this) == FingerPrintStatus.NOT_SUPPORT) {
            itemUseFingerPrint.setVisibility(View.GONE);
        } else {
            itemUseFingerPrint.setVisibility(View.VISIBLE);
            itemUseFingerPrint.setChecked(getThemeModules().isEnableUseFingerPrint(this));
        }
    }

    private void handleUseFingerPrint(boolean isEnable) {
        if (isEnable) {
            // Enabling before fingerprint is ready saves nothing here; the dialog decides what is
            // stored.
            if (ThemeAndroidUtils.myFingerPrintStatus(this) != FingerPrintStatus.READY_FOR_USE) {
                confirmOpenFingerPrintDialog();
            } else {
                getThemeModules().saveIsUseFingerPrint(this, true);
            }
        } else {
            getThemeModules().saveIsUseFingerPrint(this, false);
        }
        // The switch shows isEnable even while the dialog is open; Cancel in that dialog unchecks
        // it.
        itemUseFingerPrint.setChecked(isEnable);
    }

    public void confirmOpenFingerPrintDialog() {
        dismissDialog();
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.action_use_finger_print))
                .setMessage(getString(R.string.msg_at_least_one_fingerprint))
                .setPositiveButton(getString(R.string.action_ok),
                        (dialogInterface, i) -> {
                            dialogInterface.cancel();
                            // True is saved before leaving for security settings.
                            // initFingerPrintOption clears it on return if no fingerprint is ready
                            // by then.
                            getThemeModules().saveIsUseFingerPrint(this, true);
                            FingerPrintUtils.openSecuritySettings(this);
                        })
                .setNegativeButton(getString(R.string.action_cancel),
                        (dialogInterface, i) -> {
                            dialogInterface.cancel();
                            itemUseFingerPrint.setChecked(false);
                            getThemeModules().saveIsUseFingerPrint(this, false);
                        })
                .setCancelable(false).show();
    }

    @OnClick(R.id.item_enable_applock)
    void handleSwitchEnableApplock() {
        // The new state is the inverse of the switch, not of the stored value.
        enableAppLock(!itemEnableApplock.isChecked());
    }

    @OnClick(R.id.item_ask_locking_new_app)
    void handleSwitchAskingLockNewApp() {
        // Turning the option on needs confirmation, and the callback re-reads the stored flag so
        // the switch reflects whatever the dialog saved. Turning it off is immediate.
        if (!getDataManager().isAskLockingNewApp()) {
            showDialogConfirmEnableAskLockNewApp(dialogInterface -> refreshAskLockNewAppState());
        } else {
            getDataManager().setIsAskLockingNewApp(false);
            refreshAskLockNewAppState();
        }
    }

    @OnClick(R.id.item_get_pro_version)
    void getProversion() {
        MyViewUtils.openAppInStore(this, "com.apps.app.lock.applock.pro.pro");
    }

    @OnClick(R.id.item_set_auto_lock_time_out)
    void handleSetAutoLockTimeOut() {
        AutoLockTimeOutChooserDialogFragment
                .getInstance()
                .show(getSupportFragmentManager(), "AutoLockTimeOutChooserDialogFragment");
    }

    @OnClick(R.id.item_change_password)
    void changePassword() {
        // The request code 173 ties this launch to its branch in onActivityResult.
        startActivityForResult(new Intent(this, ThemeStoreActivity.class), 173);
    }

    @OnClick(R.id.item_change_email)
    void changeSecurityMail() {
        // The dialog starts from the currently stored restore email.
        MyViewUtils.showDialogFragment(this, ChangeSecurityMailDialog.newInstance(getThemeModules().getRestoreEmail(this)), "ChangeSecurityMailDialog");
    }

    @OnClick(R.id.item_use_finger_print)
    void handleClickFinger() {
        handleUseFingerPrint(!itemUseFingerPrint.isChecked());
    }

    @OnClick(R.id.item_visible_pattern)
    void visiblePattern() {
        // The row is toggled first and its new checked state is then saved, so the stored value
        // matches what is shown.
        itemVisiblePattern.setChecked(!itemVisiblePattern.isChecked());
        setVisiblePatternDrawing(itemVisiblePattern.isChecked());
    }

    @OnClick(R.id.item_lock_incomming_call)
    @SuppressLint("CheckResult")
    void lockInCommingCall() {
        boolean isEnSave = getDataManager().isLockIncommingCall();
        // Turning the option on requires READ_PHONE_STATE; turning it off needs no permission.
        // isEnSave is false in this branch, so !isEnSave saves true.
        if (!isEnSave) {
            new RxPermissions(((Activity) getContext()))
                    .request(Manifest.permission.READ_PHONE_STATE)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            getDataManager().saveIsLockIncommingCall(!isEnSave);
                            itemLockIncomingCall.setChecked(getDataManager().isLockIncommingCall());
                        } else {
                            // A denied permission leaves both the stored flag and the switch
                            // unchanged.
                            UtilsLib.showToast(getContext(), R.string.msg_alert_not_grant_permissions);
                        }
                    }, throwable -> {
                        DebugLog.loge(throwable.getMessage());
                    });
        } else {
            getDataManager().saveIsLockIncommingCall(!isEnSave);
            itemLockIncomingCall.setChecked(getDataManager().isLockIncommingCall());
        }
    }


    @OnClick(R.id.item_show_system_apps)
    void handleShowHideSystemApp() {
        // Reads the state before the toggle, then stores and shows its inverse.
        boolean shouldShow = itemShowSystemApps.isChecked();
        itemShowSystemApps.setChecked(!shouldShow);
        getDataManager().saveBoolean("KEY_SHOW_SYSTEM_APP", !shouldShow);
    }

    @OnClick(R.id.item_prevent_uninstall)
    void handleClickPreventUninstall() {
        // If the settings app is already locked, a tap toggles device admin directly. Otherwise
        // app lock must be on and usage data access granted, and the user must confirm locking the
        // settings app before device admin is toggled.
        if (Utils.isSettingsAppLocked()) {
            handleSettingDeviceAdmin();
        } else {
            if (!getDataManager().isAppLockEnabled()) {
                ToastUtils.show(R.string.please_enable_applock_for_use_this_func);
            } else if (!Utils.isEnableUseDataAccess()) {
                actionWithNotYetUseDataAccess();
            } else {
                DialogUtils.showConfirmDialog(this, R.string.prevent_uninstall_request_lock_settings, (dialog, which) -> {
                    Utils.lockSettingsApp();
                    handleSettingDeviceAdmin();
                });
            }
        }
    }

    @OnClick(R.id.item_rate)
    void rateApp() {
        MainHelper.rateApp(this);
    }

    @OnClick(R.id.item_report)
    void report() {
        // The subject is built from the report prompt, the English app name and a fixed version
        // string.
        Utils.sendReport(this, "report@mail.example",
                getString(R.string.report_problem_for)
                        + " " + getString(R.string.app_name_en)
                        + " v1.54");
    }

    @OnClick(R.id.item_share_app)
    void shareApp() {
        MainHelper.shareApp(this);
    }

    @OnClick(R.id.item_intruder_manager)
    void handleClickIntruderManager() {
        startActivityNow(IntruderManagerActivity.class);
    }

    @OnClick(R.id.item_switch_language)
    void handleChangeLanguage() {
        // The SIM country is tried first, then the IP lookup, and the first non-empty code wins.
        // "US" is used when both are empty or on any error. Kept so onDestroy can dispose it.
        mDisposable = Observable
                .concat(
                        LocaleManager.getCountryBySim(getContext()),
                        LocaleManager.getCountryByIp())
                .filter(s -> !TextUtils.isEmpty(s))
                .first("US")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countryCode -> {
                    LocaleManager.showDialog(this, countryCode, true);
                }, e -> {
                    LocaleManager.showDialog(this, "US", true);
                });
    }

    @OnClick(R.id.item_more_app)
    void moreApp() {
        MainHelper.moreApp(this);
    }

    /**
     * Deactivates device admin and clears the stored prevent-uninstall flag and the switch
     * together, so the three stay in step.
     */
    private void disableDeviceAdmin() {
        policyManager().disableAdmin(getContext());
        Utils.setPreventUninstallApp(false);
        updatePreventUnInstallUi(false);
    }

    private void actionWithNotYetUseDataAccess() {
        DialogUtils
                .getConfirmDialog(getContext())
                .setTitle(getContext().getString(R.string.title_notice))
                .setMessage(getContext().getString(R.string.msg_confirm_enable_use_access_data))
                .setPositiveButton(R.string.action_allow, (dialog, which) -> {
                    dialog.cancel();
                    // On API levels below Lollipop, Allow only closes the dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        MyViewUtils.startUsageAccessSettings(this);
                    }
                })
                .setNegativeButton(R.string.action_cancel, (dialog, which) -> dialog.cancel())
                .setCancelable(false)
                .show();
    }

    private void handleSettingDeviceAdmin() {
        // Acts as a toggle on the current admin state.
        if (policyManager().isAdminActive(getContext())) {
            disableDeviceAdmin();
        } else {
            requestDeviceAdmin();
        }
    }

    private void updatePreventUninstallStatus() {
        // The row is visible only in the app-lock-and-vault flavor. The stored flag is rewritten
        // from the real admin state on each refresh, so turning admin off in system settings shows
        // here on return.
        itemPreventUninstall.setVisibility(View.GONE);
        if (FlavorHelper.isAppLockAndVaultFlavor()) {
            itemPreventUninstall.setVisibility(View.VISIBLE);
        }
        boolean enabled = policyManager().isAdminActive(getContext());
        Utils.setPreventUninstallApp(enabled);
        updatePreventUnInstallUi(enabled);
    }

    public void refreshAskLockNewAppState() {
        // The null check lets this be called before the views are bound.
        if (itemAskLockNewApp != null) {
            itemAskLockNewApp.setChecked(getDataManager().isAskLockingNewApp());
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a lookup that is still running from showing its dialog after the
        // activity is gone.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
