package com.free.app.locker.applock.ui.settings.view;

import com.free.app.locker.applock.ui.base.MvpView;

/**
 * The settings screens (the main screen's drawer and SettingsActivity). SettingsPresenter hands
 * each row's action back to the screen that shows it.
 */
public interface SettingsMvpView extends MvpView {

    void changePassword();

    void changeSecurityMail();

    void enableAppLock(boolean enable);

    void moreApp();

    void rateApp();

    void shareApp();
}
