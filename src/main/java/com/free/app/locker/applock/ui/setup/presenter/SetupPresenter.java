/*
 * Presenter for the setup screen: once setup has already been finished, it hides the first-setup
 * icons and sets the background to the image of the selected theme.
 */
package com.free.app.locker.applock.ui.setup.presenter;

import com.free.app.locker.applock.ui.base.BasePresenter;
import com.free.app.locker.applock.ui.setup.view.SetupMvpView;
import com.free.app.locker.applock.utils.AppUtils;
import com.free.lock.themes.data.entity.BaseTheme;
import com.free.lock.themes.data.theme.ThemeHelper;

public class SetupPresenter extends BasePresenter<SetupMvpView> {

	public void initData() {
		if (AppUtils.isAppSetupFinished()) {
			getMvpView().hideFirstSetupIcons();
			// A first-run setup skips this block and leaves the background as it is.
			BaseTheme selectedTheme = ThemeHelper.getInstance(getMvpView().getContext()).getSelectedTheme(getMvpView().getContext());
			getMvpView().setBackgroundImage(selectedTheme.getImgBgId());
		}
	}
}
