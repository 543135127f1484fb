package com.free.app.locker.applock.ui.setup.splash.presenter;

import android.os.Handler;

import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.ui.base.BasePresenter;
import com.free.app.locker.applock.ui.setup.splash.view.SplashMvpView;

import java.util.concurrent.TimeUnit;

public class SplashPresenter extends BasePresenter<SplashMvpView> {

    /**
     * Delay in seconds; TimeUnit turns 1 into 1000 ms.
     */
    private static final int TIME_SPLASH = 1;

    private void processToNextScreen() {
        // A no-argument Handler binds to the calling thread's looper, so initData must run on a
        // looper thread such as the main thread. A splash detached meanwhile is not moved on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isViewAttached()) {
                    getMvpView().processToSetupPassword();
                }
            }
        }, TimeUnit.SECONDS.toMillis(TIME_SPLASH));
    }

    public void doSomething() {
    }

    public void initData() {
        processToNextScreen();
        // The shown flag is saved as soon as the delay is scheduled, not when the next screen
        // opens.
        ApplicationModules.getInstant().getDataManager().setIsSplashScreenShown(true);
    }

}
