package com.free.app.locker.applock.ui.change_theme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.BaseActivity;
import com.free.app.locker.applock.ui.custom.ViewToolBar;
import com.free.app.locker.applock.ui.diysetup.DiySetupActivity;
import com.free.lock.themes.custom.UnlockAppView;
import com.free.lock.themes.object.Theme;
import com.free.lock.themes.object.ThemeSubject;
import com.free.lock.themes.utils.ThemeUtils;
import com.utility.DebugLog;

/**
 * Sets a new password in the theme picked in the theme store: the user draws the pattern or types
 * the passcode twice in that theme. On success the theme and the password are stored through the
 * theme library (the lock password, or the secondary password with EXTRA_SETUP_SECONDARY_PASSWORD)
 * and RESULT_OK goes back. Extras: THEME_SUBJECT (ThemeSubject), INDEX_THEME (int),
 * EXTRA_SETUP_SECONDARY_PASSWORD. A DIY photo theme is set up by DiySetupActivity, whose result
 * is passed back.
 */
public class ChangePassThemeActivity extends BaseActivity implements ViewToolBar.ItfToolbarClickListener,
        UnlockAppView.OnCreatePasswordListener {

    private static final int RQ_DIY_SETUP = 14121;

    private UnlockAppView mUnlockAppView;
    private ViewGroup mBannerContainer;
    private Theme mTheme;
    private boolean mIsSetupSecondaryPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass_theme);

        ThemeSubject subject = (ThemeSubject) getIntent().getSerializableExtra("THEME_SUBJECT");
        int indexTheme = getIntent().getIntExtra("INDEX_THEME", -1);
        mIsSetupSecondaryPassword = getIntent().getBooleanExtra("EXTRA_SETUP_SECONDARY_PASSWORD", false);
        mTheme = subject != null ? subject.getTheme(indexTheme) : null;
        if (mTheme == null) {
            DebugLog.loge("no theme at " + indexTheme);
            showToast(getString(R.string.msg_theme_not_found));
            finish();
            return;
        }

        initViews();

        if (mTheme.isDiy()) {
            // the DIY photo theme needs the user's photos first: DiySetupActivity takes them and
            // the password; only a fresh start asks it, a recreated screen waits for its result
            if (savedInstanceState == null) {
                startDiySetup(indexTheme);
            }
        } else {
            mUnlockAppView.setupCreatePassword(mTheme, this);
        }
    }

    private void initViews() {
        ViewToolBar toolbar = new ViewToolBar(this, findViewById(R.id.activity_change_pass_theme));
        toolbar.setItfToolbarClickListener(this);
        toolbar.showTextTitle(getString(mIsSetupSecondaryPassword
                ? R.string.title_set_secondary_password : R.string.title_change_pass_theme, mTheme.getName()));
        toolbar.setVisibilityImgRight(View.INVISIBLE);

        mBannerContainer = findViewById(R.id.view_banner_ads_bottom);
        mUnlockAppView = findViewById(R.id.view_unlock_change_pass);
        mUnlockAppView.setIconAppLocked(ContextCompat.getDrawable(this, R.drawable.ic_lock_default_large));
        mUnlockAppView.setVisibilityPromotionAdsBtn(View.GONE);
        mUnlockAppView.getTextViewBelowGift().setVisibility(View.GONE);
    }

    private void startDiySetup(int indexTheme) {
        getThemeModules().saveIndexDiyThemeSelect(this, indexTheme);
        Intent intent = new Intent(this, DiySetupActivity.class);
        intent.putExtra("INDEX_THEME", indexTheme);
        if (mIsSetupSecondaryPassword) {
            intent.putExtra("EXTRA_SETUP_SECONDARY_PASSWORD", true);
        }
        startActivityForResult(intent, RQ_DIY_SETUP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQ_DIY_SETUP) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onPasswordCreated(String password, int typeTheme) {
        if (mIsSetupSecondaryPassword) {
            getThemeModules().saveSecondaryPassword(this, password, mTheme);
            showToast(getString(R.string.msg_secondary_password_set));
        } else {
            getThemeModules().savePasswordAndTheme(this, password, mTheme);
            showToast(getString(R.string.msg_password_changed));
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPasswordCreateFailed(String message) {
        showToast(message);
        ThemeUtils.vibrate(this, 100L);
        mUnlockAppView.shakeIconLock();
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return mBannerContainer;
    }

    @Override
    public void onClickImgLeft() {
        onBackPressed();
    }

    @Override
    public void onClickImgRight() {
        // the right image is hidden on this screen
        onBackPressed();
    }
}
