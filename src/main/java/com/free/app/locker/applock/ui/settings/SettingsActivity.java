/*
 * Settings screen for the app lock, with switches for enabling the lock, drawing the pattern
 * visibly, fingerprint unlock and hiding the launcher icon. It also offers password and
 * security-mail changes, rating, sharing and an optional interstitial gift ad. onCreate attaches a
 * SettingsPresenter, then initViews binds the views and fills each switch from stored values
 * before attaching that switch's listener, so the initial state never fires a handler. Changes
 * that need confirmation go through AlertDialogs or through child activities, whose results return
 * in onActivityResult under request codes 14121 and 14122. onResume re-reads the stored values so
 * the switches match changes made elsewhere.
 */
package com.free.app.locker.applock.ui.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.service.AppCheckServices;
import com.free.app.locker.applock.ui.base.BaseActivity;
import com.free.app.locker.applock.ui.custom.ChangeSecurityMailDialog;
import com.free.app.locker.applock.ui.custom.ViewToolBar;
import com.free.app.locker.applock.ui.settings.model.SettingsHelper;
import com.free.app.locker.applock.ui.settings.presenter.SettingsPresenter;
import com.free.app.locker.applock.ui.settings.view.ConfirmRatingDialogFragment;
import com.free.app.locker.applock.ui.settings.view.SettingsMvpView;
import com.free.app.locker.applock.ui.theme.themestore.ThemeStoreActivity;
import com.free.app.locker.applock.ui.unlock_app.Confirm2ndPassActivity;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.AppUtils;
import com.free.app.locker.applock.utils.DialogUtils;
import com.free.app.locker.applock.utils.MyTextUtils;
import com.free.app.locker.applock.utils.MyViewUtils;
import com.free.app.locker.applock.utils.ToastUtils;
import com.free.app.locker.applock.utils.Utils;
import com.free.app.locker.applock.utils.ads.InterstitialAdWrapper;
import com.free.lock.themes.utils.FingerPrintStatus;
import com.free.lock.themes.utils.ThemeAndroidUtils;
import com.google.android.gms.ads.AdListener;
import com.multidots.fingerprintauth.FingerPrintUtils;

public class SettingsActivity extends BaseActivity implements SettingsMvpView, ViewToolBar.ItfToolbarClickListener {

    @BindView(R.id.img_gift)
    ImageView imgGift;
    @BindView(R.id.rlt_fingerprint)
    RelativeLayout rltFingerprint;
    @BindView(R.id.switch_use_finger_print)
    SwitchCompat switchFingerPrint;
    @BindView(R.id.switch_enable)
    SwitchCompat switchEnableAppLocked;
    @BindView(R.id.switch_visible_pattern)
    SwitchCompat switchVisiblePattern;
    @BindView(R.id.switch_hide_applock)
    SwitchCompat switchHideAppLocked;
    @BindView(R.id.btn_gift)
    Button btnGift;
    @BindView(R.id.rlt_gift)
    View rltGiftAction;
    @BindView(R.id.tv_version)
    TextView tvCurrVersion;
    @BindView(R.id.tv_current_secu_mail)
    TextView tvCurSecuMails;
    @BindView(R.id.activity_settings)
    View viewRoot;
    @BindView(R.id.view_banner_ads)
    FrameLayout viewBannerAds;
    @BindView(R.id.divider_7)
    View divGift;

    private ViewToolBar mToolbar;
    /**
     * Created in loadInterstitialAds; its load state decides whether the gift button, the divider
     * and the gift icon are shown.
     */
    private InterstitialAdWrapper mInterstitialAdWrapper;
    private SettingsHelper mSettingHelper;
    private DataManager mDataManager;
    private SettingsPresenter mSettingPresenter;

    /**
     * Both hiding and unhiding go through a child activity. If the icon is already hidden,
     * Confirm2ndPassActivity must succeed (request 14122) before the icon is shown again.
     * Otherwise at least one app must be locked; after the user confirms, ThemeStoreActivity opens
     * to set up a secondary password (request 14121). On this path the switch changes only from
     * onActivityResult.
     */
    private void handleClickHideApplock() {
        DataManager dataManager = getDataManager();
        if (dataManager.getBoolean("KEY_APP_ICON_IS_HIDED", false)) {
            startActivityForResult(new Intent(SettingsActivity.this, Confirm2ndPassActivity.class),
                    14122);
        } else {
            if (dataManager.getAppsLocked().size() == 0) {
                ToastUtils.show(R.string.lock_at_least_1_app_to_enable_hide_my_self);
            } else {
                DialogUtils.showConfirmDialog(SettingsActivity.this,
                        R.string.plz_setup_secondary_password, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intentForResult = new Intent(SettingsActivity.this,
                                        ThemeStoreActivity.class);
                                intentForResult.putExtra("EXTRA_SETUP_SECONDARY_PASSWORD", true);
                                SettingsActivity.this.startActivityForResult(intentForResult,
                                        14121);
                            }
                        });
            }
        }
    }

    private void initViews() {
        // Binding must come first, because every @BindView field stays null until this call and
        // the lines below use those fields.
        ButterKnife.bind(SettingsActivity.this);
        mDataManager = ApplicationModules.getInstant().getDataManager();
        mToolbar = new ViewToolBar(this, viewRoot);
        mToolbar.setItfToolbarClickListener(this);
        mToolbar.showTextTitle(getString(R.string.title_settings));
        mToolbar.setVisibilityImgRight(View.INVISIBLE);
        // The version shown is a fixed string formatted into the resource text, not a value read
        // from the package.
        tvCurrVersion.setText(MyTextUtils.format(getString(R.string.mgs_version_app), "1.54"));
        // The ads are set up here because the last line of this method reads the wrapper's load
        // state.
        loadInterstitialAds();

        rltGiftAction.setVisibility(View.VISIBLE);
        switchEnableAppLocked.setChecked(mDataManager.isAppLockEnabled());
        switchEnableAppLocked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                enableAppLock(isChecked);
            }
        });
        switchVisiblePattern.setChecked(getThemeModules().isPatternVisibleOnDrawing(this));
        switchVisiblePattern.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getThemeModules().setIsPatternVisibleOnDrawing(SettingsActivity.this, isChecked);
            }
        });
        // A device that reports NOT_SUPPORT gets no fingerprint row and no listener; any other
        // status shows the row.
        if (ThemeAndroidUtils.myFingerPrintStatus(this) == FingerPrintStatus.NOT_SUPPORT) {
            rltFingerprint.setVisibility(View.GONE);
        } else {
            rltFingerprint.setVisibility(View.VISIBLE);
            switchFingerPrint.setChecked(getThemeModules().isEnableUseFingerPrint(this));
            switchFingerPrint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        getThemeModules().saveIsUseFingerPrint(SettingsActivity.this, false);
                    } else {
                        // Turning the switch on while the status is anything but READY_FOR_USE
                        // stores nothing here; confirmOpenFingerPrintDialog decides what is saved.
                        if (ThemeAndroidUtils.myFingerPrintStatus(SettingsActivity.this) !=
                                FingerPrintStatus.READY_FOR_USE) {
                            confirmOpenFingerPrintDialog();
                        } else {
                            getThemeModules().saveIsUseFingerPrint(SettingsActivity.this, true);
                        }
                    }
                }
            });
        }

        switchHideAppLocked.setChecked(getDataManager().getBoolean("KEY_APP_ICON_IS_HIDED"
                , false));
        switchHideAppLocked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This runs whenever the checked state changes, including the programmatic
                // setChecked calls in onActivityResult and onResume.
                getDataManager().setHideAppAlreadyLocked(isChecked);
            }
        });
        // Matches the gift views to the current load state; INVISIBLE rather than GONE keeps their
        // space in the layout.
        MyViewUtils.setVisibility(mInterstitialAdWrapper.isLoaded() ? View.VISIBLE : View.INVISIBLE,
                btnGift, divGift, imgGift);
    }

    /**
     * The gift views start hidden, appear when an ad finishes loading, and hide again once the ad
     * is closed, so the button is offered only while an ad is ready to show.
     */
    private void loadInterstitialAds() {
        MyViewUtils.setVisibility(View.INVISIBLE, btnGift, divGift, imgGift);
        // Ad unit ids come from a string-array resource, and the wrapper receives the whole array.
        mInterstitialAdWrapper = new InterstitialAdWrapper(getResources().getStringArray(R.array.interstitial_gift));
        mInterstitialAdWrapper.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                MyViewUtils.setVisibility(View.INVISIBLE, btnGift, divGift, imgGift);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                MyViewUtils.setVisibility(View.VISIBLE, btnGift, divGift, imgGift);
            }
        });
        mInterstitialAdWrapper.initAds(this, null);
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to mail apps; the subject joins the
     * feedback text and the app name, and only a missing resource is caught.
     */
    private void sendFeedback() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "support@app.example", null));
        try {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_for_app) + " " + getString(R.string.app_name));
            startActivity(Intent.createChooser(emailIntent, "Send email..."));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies the frame that holds banner ads for this screen.
     */
    @Override
    protected ViewGroup getBannerContainer() {
        return viewBannerAds;
    }

    /**
     * Changing the password reuses ThemeStoreActivity, the same screen that secondary-password
     * setup opens.
     */
    @Override
    public void changePassword() {
        startActivityNow(ThemeStoreActivity.class);
    }

    /**
     * The dialog is filled with the stored restore email. When the user changes it, the presenter
     * saves the new address, and then a success toast and the label update follow directly,
     * without checking any result from the save.
     */
    @Override
    public void changeSecurityMail() {
        ChangeSecurityMailDialog dialog = ChangeSecurityMailDialog.newInstance(getThemeModules()
                .getRestoreEmail(this));
        dialog.setChangeSecurityMailListener(new ChangeSecurityMailDialog.ChangeSecurityMailListener() {
            @Override
            public void changeMail(String email) {
                mSettingPresenter.saveNewSecurityEmail(email);
                Utils.showToast(SettingsActivity.this, getString(R.string.msg_success));
                tvCurSecuMails.setText(email);
            }
        });
        MyViewUtils.showDialogFragment(SettingsActivity.this, dialog, "ChangeSecurityMailDialog");
    }

    /**
     * Shown when fingerprint is switched on but the status is not READY_FOR_USE. OK stores the
     * preference as on and opens the system security settings, and onResume turns it off again if
     * the status is still not ready on return. Cancel unchecks the switch, whose listener also
     * stores false. The dialog is not cancelable, so one of the two buttons must be chosen.
     */
    public void confirmOpenFingerPrintDialog() {
        // The shared alertDialog field is reused here, so any dialog it still holds is dismissed
        // before being replaced.
        dismissDialog();
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.action_use_finger_print))
                .setMessage(getString(R.string.msg_at_least_one_fingerprint))
                .setPositiveButton(getString(R.string.action_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                getThemeModules().saveIsUseFingerPrint(SettingsActivity.this, true);
                                FingerPrintUtils.openSecuritySettings(SettingsActivity.this);
                            }
                        }
                )
                .setNegativeButton(getString(R.string.action_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                switchFingerPrint.setChecked(false);
                                getThemeModules().saveIsUseFingerPrint(SettingsActivity.this, false);
                            }
                        }
                )
                .setCancelable(false)
                .show();
    }

    /**
     * Enabling takes effect at once: the presenter stores the flag and the app check service
     * starts. Disabling asks first. Disable stores false and stops the service only if it reports
     * running, while Keep it re-checks the switch and starts the service. The dialog is not
     * cancelable, so the user must pick one of the two outcomes.
     */
    @Override
    public void enableAppLock(boolean isEnabled) {
        dismissDialog();
        if (isEnabled) {
            mSettingPresenter.setEnableAppLock(true);
            startAppCheckService();
        } else {
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.title_warning))
                    .setMessage(getString(R.string.msg_disable_app_lock_2))
                    .setNegativeButton(getString(R.string.action_disable),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    mSettingPresenter.setEnableAppLock(false);
                                    if (AppCheckServices.isAmRunning(SettingsActivity.this.getContext())) {
                                        AppCheckServices.stopMy(SettingsActivity.this.getContext());
                                    }
                                }
                            }
                    )
                    .setPositiveButton(getString(R.string.action_keep_it),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    switchEnableAppLocked.setChecked(true);
                                    startAppCheckService();
                                }
                            }
                    )
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Tries the developer page through the market scheme; if no activity handles that,
     * ActivityNotFoundException falls back to the same page on the web.
     */
    @Override
    public void moreApp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Sample+Studio")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
        }
    }

    /**
     * Only RESULT_OK acts, so a cancelled setup or confirmation leaves the stored flag and the
     * icon unchanged. Request 14121 (setup started from handleClickHideApplock) hides the icon,
     * and 14122 (confirmation) shows it again. Each branch sets the switch, saves
     * KEY_APP_ICON_IS_HIDED, shows a toast and changes the launcher icon, so the flag that
     * handleClickHideApplock reads matches the icon.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {

        } else if (requestCode == 14121) {
            switchHideAppLocked.setChecked(true);
            getDataManager().saveBoolean("KEY_APP_ICON_IS_HIDED", true);
            ToastUtils.show(R.string.app_icon_will_be_hide_in_a_few_seconds);
            AppUtils.setAppIconVisibility(this, false);
        } else if (requestCode == 14122) {
            switchHideAppLocked.setChecked(false);
            getDataManager().saveBoolean("KEY_APP_ICON_IS_HIDED", false);
            ToastUtils.show(R.string.app_icon_will_be_shown);
            AppUtils.setAppIconVisibility(this, true);
        }
    }

    /**
     * Each row button either flips its switch, letting the switch listener apply the change, or
     * calls the matching action directly.
     */
    @OnClick({R.id.btn_change_password, R.id.btn_visible_pattern, R.id.btn_rate_app,
            R.id.btn_more_apps, R.id.btn_gift, R.id.btn_change_security_mail, R.id.btn_share_app,
            R.id.btn_use_fingerprint, R.id.btn_enable_app_lock, R.id.btn_hide_applock})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_change_password:
                mSettingPresenter.changePassword();
                break;
            case R.id.btn_use_fingerprint:
                // Flipping the fingerprint switch runs its listener, which may open
                // confirmOpenFingerPrintDialog.
                switchFingerPrint.setChecked(!switchFingerPrint.isChecked());
                break;
            case R.id.btn_visible_pattern:
                switchVisiblePattern.setChecked(!switchVisiblePattern.isChecked());
                getThemeModules().setIsPatternVisibleOnDrawing(SettingsActivity.this,
                        switchVisiblePattern.isChecked());
                break;
            case R.id.btn_rate_app:
                rateApp();
                break;
            case R.id.btn_share_app:
                shareApp();
                break;
            case R.id.btn_change_security_mail:
                mSettingPresenter.changeSecurityMail();
                break;
            case R.id.btn_more_apps:
                moreApp();
                break;
            case R.id.btn_enable_app_lock:
                switchEnableAppLocked.setChecked(!switchEnableAppLocked.isChecked());
                enableAppLock(switchEnableAppLocked.isChecked());
                break;
            // The hide row does not flip its switch; the change waits on the dialogs and child
            // activities in handleClickHideApplock.
            case R.id.btn_hide_applock:
                handleClickHideApplock();
                break;
            case R.id.btn_gift:
                // The null and isLoaded checks ignore taps made before an ad is available.
                if (mInterstitialAdWrapper != null && mInterstitialAdWrapper.isLoaded()) {
                    mInterstitialAdWrapper.show();
                }
                break;
        }
    }

    /**
     * The toolbar's left image acts as back; the right image is made invisible in initViews and
     * does nothing.
     */
    @Override
    public void onClickImgLeft() {
        onBackPressed();
    }

    @Override
    public void onClickImgRight() {

    }

    /**
     * The layout must be set before initViews, because binding reads views from it. The presenter
     * is attached before initViews so that switch listeners and clicks can call it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        mSettingPresenter = new SettingsPresenter();
        mSettingPresenter.attachView(this);

        mSettingHelper = new SettingsHelper(this);
        mSettingPresenter.setSettingsHelper(mSettingHelper);

        mSettingPresenter.setSettingsHelper(mSettingHelper);
        initViews();
    }

    /**
     * The ad wrapper is destroyed before the superclass teardown. Then the toolbar listener is
     * cleared and the presenter detached, undoing the setup done in onCreate and initViews.
     */
    @Override
    protected void onDestroy() {
        if (mInterstitialAdWrapper != null) {
            mInterstitialAdWrapper.destroy();
        }
        super.onDestroy();
        mToolbar.setItfToolbarClickListener(null);
        mSettingPresenter.detachView();
    }

    /**
     * Brings the screen back in line with stored state each time it returns to the foreground. The
     * security mail label is hidden when no email is saved. Fingerprint use is switched off when
     * it is stored as on but the status is not READY_FOR_USE; this undoes an OK in
     * confirmOpenFingerPrintDialog if the user came back without the status becoming ready. For
     * example, a status that is not ready with a stored true gives an unchecked switch and a
     * stored false, while a ready status keeps the switch on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String email = getThemeModules().getRestoreEmail(this);
        tvCurSecuMails.setVisibility(MyTextUtils.isEmpty(email) ? View.GONE : View.VISIBLE);
        tvCurSecuMails.setText(email);
        if (ThemeAndroidUtils.myFingerPrintStatus(this) != FingerPrintStatus.READY_FOR_USE &&
                getThemeModules().isEnableUseFingerPrint(this)) {
            switchFingerPrint.setChecked(false);
            getThemeModules().saveIsUseFingerPrint(SettingsActivity.this, false);
        }

        // Setting a switch here fires its listener only where the stored value differs from the
        // state already shown.
        switchEnableAppLocked.setChecked(mDataManager.isAppLockEnabled());
        switchVisiblePattern.setChecked(getThemeModules().isPatternVisibleOnDrawing(this));
        switchHideAppLocked.setChecked(getDataManager().getBoolean("KEY_APP_ICON_IS_HIDED"
                , false));
    }

    /**
     * Dislike leads to sendFeedback; confirming opens the store listing for the fixed package id,
     * which is also logged.
     */
    @Override
    public void rateApp() {
        ConfirmRatingDialogFragment dialog = new ConfirmRatingDialogFragment();
        dialog.setListener(new ConfirmRatingDialogFragment.OnUserConfirmRatingListener() {
            @Override
            public void onUserClickDislike() {
                sendFeedback();
            }

            @Override
            public void onUserConfirm() {
                AppLogger.d("rateApp: " + "com.apps.app.lock.applock.pro");
                MyViewUtils.openAppInStore(SettingsActivity.this, "com.apps.app.lock.applock.pro");
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * isFastDoubleClick drops rapid repeated taps so that only one chooser opens. The shared plain
     * text is the share message followed by a store link for the fixed package id, and any
     * exception while building or launching the chooser is caught and ignored.
     */
    @Override
    public void shareApp() {
        if (MyViewUtils.isFastDoubleClick()) return;
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String shareText = "\n" + getString(R.string.msg_share_app) + "\n\n";
            shareText = shareText + "https://play.google.com/store/apps/details?id=com.apps.app.lock.applock.pro\n\n";
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(sendIntent, getString(R.string.title_choose_one)));
        } catch (Exception e) {
        }
    }
}
