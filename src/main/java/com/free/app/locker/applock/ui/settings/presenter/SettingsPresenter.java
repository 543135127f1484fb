package com.free.app.locker.applock.ui.settings.presenter;

import com.free.app.locker.applock.ui.base.BasePresenter;
import com.free.app.locker.applock.ui.settings.model.SettingsHelper;
import com.free.app.locker.applock.ui.settings.view.SettingsMvpView;
import com.free.app.locker.applock.utils.AppLogger;

/**
 * Stores the settings through SettingsHelper and sends the row actions back to the attached view.
 * Actions arriving while no view is attached are dropped.
 */
public class SettingsPresenter extends BasePresenter<SettingsMvpView> {

    private SettingsHelper mSettingsHelper;

    public SettingsPresenter() {
    }

    public void setSettingsHelper(SettingsHelper settingsHelper) {
        mSettingsHelper = settingsHelper;
    }

    public void setEnableAppLock(boolean enable) {
        if (mSettingsHelper != null) {
            mSettingsHelper.setEnableAppLock(enable);
        }
    }

    /**
     * The address is trimmed before it is stored. An empty address is not stored.
     */
    public void saveNewSecurityEmail(String email) {
        if (mSettingsHelper == null || email == null || email.trim().isEmpty()) {
            AppLogger.d("saveNewSecurityEmail: nothing saved");
            return;
        }
        mSettingsHelper.saveSecurityEmail(email.trim());
    }

    public void changePassword() {
        if (isViewAttached()) {
            getMvpView().changePassword();
        }
    }

    public void changeSecurityMail() {
        if (isViewAttached()) {
            getMvpView().changeSecurityMail();
        }
    }

    public void moreApps() {
        if (isViewAttached()) {
            getMvpView().moreApp();
        }
    }

    public void rateApp() {
        if (isViewAttached()) {
            getMvpView().rateApp();
        }
    }

    public void shareApp() {
        if (isViewAttached()) {
            getMvpView().shareApp();
        }
    }
}
