/*
 * Callbacks a forgot-password presenter uses to move the screen to its next step.
 */
package com.free.app.locker.applock.ui.forgot_password.view;

import com.free.app.locker.applock.ui.base.BaseMvpView;

public interface ForgotPassMvpView extends BaseMvpView {
    void inputYourMail();

    void processToResetPass();

    void processToReset2ndPassword();

    void gotoDiySetupActivity();
}
