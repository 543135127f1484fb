/*
 * Variant of LockViewService's lock overlay used for the phone app. It shows the phone app's icon,
 * hides the open-app, promotion, gift-text and open/forgot-password actions after the superclass
 * builds the views, and adds the lock view with window flags that let it show over the keyguard.
 * onDestroy makes those controls visible again on unlockAppView before the superclass teardown
 * runs.
 */
package com.free.app.locker.applock.service;

import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.free.app.locker.applock.data.PriorityAppsHelper;
import com.free.app.locker.applock.utils.AppLogger;
import com.utility.DebugLog;

public class LockViewPhoneCallService extends LockViewService {

    private String TAG = LockViewPhoneCallService.class.getSimpleName();


    @Override
    protected Drawable getAppIcon(String packageNameLock) {
        try {
            // The icon comes from PriorityAppsHelper's phone app info rather than from the locked
            // package name; if that lookup throws, the superclass lookup for the given package is
            // used.
            return PriorityAppsHelper.getAppPhoneInfo(getPackageManager()).getIcon();
        } catch (Exception e) {
            AppLogger.d("getIconLauncherOfApp error: " + e.getMessage());
            return super.getAppIcon(packageNameLock);
        }
    }

    @Override
    protected void initViews() {
        // The superclass must build the views first, since the calls below act on btnOpenMyAppLock
        // and unlockAppView.
        super.initViews();

        try {
            btnOpenMyAppLock.setVisibility(View.INVISIBLE);
            unlockAppView.setVisibilityPromotionAdsBtn(View.INVISIBLE);
            unlockAppView.disableActionOpenAndForgotPass(true);
            unlockAppView.getTextViewBelowGift().setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void displayOverdraw() {
        int layoutParamsType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParamsType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            // Below O, TYPE_SYSTEM_ERROR is used as the window type; from O on, apps must use
            // TYPE_APPLICATION_OVERLAY.
            layoutParamsType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }

        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                layoutParamsType,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        // The inherited portrait flag picks a fixed portrait or landscape orientation for the
        // overlay.
        layoutParams.screenOrientation = portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.windowAnimations = android.R.style.Animation_Translucent;
        windowManager.addView(lockView, layoutParams);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.loge(TAG + " - onCreate");
    }

    @Override
    public void onDestroy() {
        DebugLog.loge(TAG + " - onDestroy");
        // The restore runs only when unlockAppView exists; btnOpenMyAppLock is expected to have
        // been set along with it by initViews.
        if (unlockAppView != null) {
            unlockAppView.disableActionOpenAndForgotPass(false);
            unlockAppView.getTextViewBelowGift().setVisibility(View.VISIBLE);
            unlockAppView.setVisibilityPromotionAdsBtn(View.VISIBLE);
            btnOpenMyAppLock.setVisibility(View.VISIBLE);
        }
        super.onDestroy();
    }
}
