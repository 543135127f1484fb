/*
 * Splash screen that hands control to its presenter, which after a delay asks it to open password
 * setup. The splash then starts the setup activity with no transition and closes itself.
 */
package com.free.app.locker.applock.ui.setup.splash;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.BaseActivity;
import com.free.app.locker.applock.ui.setup.SetupActivity;
import com.free.app.locker.applock.ui.setup.splash.presenter.SplashPresenter;
import com.free.app.locker.applock.ui.setup.splash.view.SplashMvpView;
import com.utility.DebugLog;

public class SplashActivity extends BaseActivity implements SplashMvpView,
        View.OnClickListener {

    private SplashPresenter mSplashPresenter;
    private TextView mTvSplash;

    @Override
    protected ViewGroup getBannerContainer() {
        // The splash has no banner container, so it returns null.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mSplashPresenter = new SplashPresenter();
        // Attach before initData, because the delayed callback that initData posts only navigates
        // while a view is attached.
        mSplashPresenter.attachView(this);

        mSplashPresenter.initData();
        DebugLog.loge("");
    }

    @Override
    protected void onDestroy() {
        // After detaching, a callback still pending skips navigation if the splash is destroyed
        // before the delay ends.
        mSplashPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void processToSetupPassword() {
        startActivityNow(SetupActivity.class);
        // Passing 0, 0 right after the start requests no transition animation for the switch to
        // setup.
        overridePendingTransition(0, 0);
        // Finishing drops the splash from the back stack, so Back from setup does not return to
        // it.
        finish();
    }
}
