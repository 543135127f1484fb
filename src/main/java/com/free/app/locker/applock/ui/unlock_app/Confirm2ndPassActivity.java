package com.free.app.locker.applock.ui.unlock_app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.BaseActivity;
import com.free.app.locker.applock.ui.custom.ViewToolBar;
import com.free.app.locker.applock.ui.forgot_password.ForgotPassActivity;
import com.free.lock.themes.custom.CheckAuthUnlockListener;
import com.free.lock.themes.custom.UnlockAppView;
import com.free.lock.themes.utils.ThemeUtils;
import com.utility.DebugLog;

/**
 * Asks for the secondary password (set through the theme store from SettingsActivity before the
 * app icon is hidden) in the theme it was set in, and answers RESULT_OK when it is right
 * (SettingsActivity request 14122 then shows the icon again). Back answers RESULT_CANCELED.
 * Without a secondary password the lock password is asked instead.
 */
public class Confirm2ndPassActivity extends BaseActivity implements CheckAuthUnlockListener,
        ViewToolBar.ItfToolbarClickListener {

    private UnlockAppView mUnlockAppView;
    private Animation mAnimShake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_2nd_pass);

        ViewToolBar toolbar = new ViewToolBar(this, findViewById(R.id.activity_confirm_2nd_pass));
        toolbar.setItfToolbarClickListener(this);
        toolbar.showTextTitle(getString(R.string.title_confirm_2nd_pass));
        toolbar.setVisibilityImgRight(View.INVISIBLE);

        mUnlockAppView = findViewById(R.id.view_unlock_2nd_pass);
        mUnlockAppView.setIconAppLocked(ContextCompat.getDrawable(this, R.drawable.ic_lock_default_large));
        mUnlockAppView.setVisibilityPromotionAdsBtn(View.GONE);
        mUnlockAppView.getTextViewBelowGift().setVisibility(View.GONE);
        if (getThemeModules().hasSecondaryPassword(this)) {
            mUnlockAppView.setupCheckSecondaryPassword();
        } else {
            DebugLog.loge("no secondary password: asking the lock password");
            showToast(getString(R.string.msg_no_secondary_password));
            mUnlockAppView.setupUnlock();
        }
        mUnlockAppView.setOnPasswordCheckListener(this);
    }

    private Animation getAnimShake() {
        if (mAnimShake == null) {
            mAnimShake = AnimationUtils.loadAnimation(this, R.anim.shake);
        }
        return mAnimShake;
    }

    @Override
    public void onPasswordConfirmed(String password) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPasswordNotCorrect(String message) {
        showToast(TextUtils.isEmpty(message) ? getString(R.string.please_try_again) : message);
        ThemeUtils.vibrate(this, 100L);
        mUnlockAppView.getIconAppLocked().startAnimation(getAnimShake());
        mUnlockAppView.captureSelfie();
    }

    @Override
    public void forgotPassword() {
        Intent intent = new Intent(this, ForgotPassActivity.class);
        intent.putExtra(ForgotPassActivity.EXTRA_RESET_SECONDARY_PASSWORD,
                getThemeModules().hasSecondaryPassword(this));
        startActivity(intent);
    }

    @Override
    public void onAuthenSuccess() {
        // the secondary password is only given by hand: fingerprint is not listened to here
        DebugLog.logd("fingerprint ignored on the secondary password screen");
    }

    @Override
    public void onBackToPrevious() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return null;
    }

    @Override
    public void onClickImgLeft() {
        onBackToPrevious();
    }

    @Override
    public void onClickImgRight() {
        // the right image is hidden on this screen
        onBackToPrevious();
    }
}
