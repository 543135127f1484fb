/*
 * View contract the splash presenter calls to leave for password setup.
 */
package com.free.app.locker.applock.ui.setup.splash.view;

import com.free.app.locker.applock.ui.base.MvpView;

public interface SplashMvpView extends MvpView {

    void processToSetupPassword();
}
