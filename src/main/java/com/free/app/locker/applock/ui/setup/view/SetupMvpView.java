/*
 * Setup screen contract: set a background drawable id and hide the first-setup icons.
 */
package com.free.app.locker.applock.ui.setup.view;

import com.free.app.locker.applock.ui.base.BaseMvpView;

public interface SetupMvpView extends BaseMvpView {

    void setBackgroundImage(int resID);
    void hideFirstSetupIcons();

}
