package com.free.app.locker.applock.ui.theme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.BaseActivity;
import com.free.app.locker.applock.ui.custom.ViewToolBar;
import com.free.app.locker.applock.ui.theme.themestore.AllThemeInSubjectFragment;
import com.free.lock.themes.object.ThemeSubject;

/**
 * Every theme of one subject on its own screen (ThemeStoreActivity.showAllThemeInSubject, requests
 * 9323/9324). Extras: THEME_SUBJECT, IS_APP_THEM_INSTALLED, EXTRA_SETUP_SECONDARY_PASSWORD, which
 * the grid fragment reads from this screen's intent. When a password is set in one of the themes
 * during secondary-password setup (ChangePassThemeActivity, 14121) RESULT_OK goes back to the store.
 */
public class AllThemeInSubjectActivity extends BaseActivity implements ViewToolBar.ItfToolbarClickListener {

    private static final String TAG_FRAGMENT = "AllThemeInSubjectFragment";
    private static final int RQ_CHANGE_PASS_THEME = 14121;

    private ViewGroup mBannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_theme_in_subject);

        ThemeSubject subject = (ThemeSubject) getIntent().getSerializableExtra("THEME_SUBJECT");
        if (subject == null) {
            finish();
            return;
        }

        ViewToolBar toolbar = new ViewToolBar(this, findViewById(R.id.activity_all_theme_in_subject));
        toolbar.setItfToolbarClickListener(this);
        toolbar.showTextTitle(subject.getName());
        toolbar.setVisibilityImgRight(View.INVISIBLE);
        mBannerContainer = findViewById(R.id.view_banner_ads_bottom);

        // a recreated screen keeps the fragment the manager restored
        if (getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fr_all_theme_container, AllThemeInSubjectFragment.newInstance(subject), TAG_FRAGMENT)
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQ_CHANGE_PASS_THEME && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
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
