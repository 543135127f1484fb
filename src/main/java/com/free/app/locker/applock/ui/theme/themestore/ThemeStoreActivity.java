/*
 * Theme store with two tabs, Pattern and Passcode. Each tab is an AllThemeInSubjectFragment
 * showing the first cached subject of that kind that has themes. onCreate fills the two subject
 * lists from the cache before it builds the toolbar, the interstitial ad and the pager, because
 * the fragments are made from those lists. Back, from the system or the toolbar, shows a loaded
 * interstitial, and closing the ad finishes the screen. Results from child screens finish this
 * screen with RESULT_OK during secondary-password setup. Outside the gallery-vault flavor, every
 * result also restarts the app-check service.
 */
package com.free.app.locker.applock.ui.theme.themestore;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.service.AppCheckServices;
import com.free.app.locker.applock.ui.base.BaseActivity;
import com.free.app.locker.applock.ui.custom.ViewToolBar;
import com.free.app.locker.applock.ui.diysetup.DiySetupActivity;
import com.free.app.locker.applock.ui.theme.AllThemeInSubjectActivity;
import com.free.app.locker.applock.ui.theme.themestore.view.adapter.ThemeStorePagerAdapter;
import com.free.app.locker.applock.ui.unlock_app.UnlockAppOnResume2Activity;
import com.free.app.locker.applock.utils.FlavorHelper;
import com.free.app.locker.applock.utils.Utils;
import com.free.app.locker.applock.utils.ads.InterstitialAdWrapper;
import com.free.lock.themes.object.ThemeSubject;
import com.free.lock.themes.remote.core.ThemeSubjectsCallBack;
import com.google.android.gms.ads.AdListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ThemeStoreActivity extends BaseActivity implements ViewToolBar.ItfToolbarClickListener {

    @BindView(R.id.activity_theme_store)
    View viewRoot;

    private ViewToolBar mToolbar;

    @BindView(R.id.sliding_tabs)
    TabLayout mTabLayout;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAdsBottom;

    private InterstitialAdWrapper mInterstitialAdWrapper;

    /**
     * 14121, used below and in AllThemeInSubjectFragment, is the request code for the
     * secondary-password flow.
     */
    private static final int RQ_THEME_IN_SUBJECT_INSTALLED = 9323;
    private static final int RQ_THEME_IN_SUBJECT_NOT_YET_INSTALL = 9324;

    private ThemeStorePagerAdapter mPagerAdapter;

    /**
     * The getters return these same objects, and both loaders refill them in place, so anyone
     * holding them sees the changes.
     */
    private ArrayList<ThemeSubject> mPatterns = new ArrayList<>();
    private ArrayList<ThemeSubject> mPasscodes = new ArrayList<>();

    /**
     * Set by initFragment, or earlier by onAttachFragment for fragments the manager attaches, so
     * existing fragments are reused instead of duplicated.
     */
    private AllThemeInSubjectFragment mPatternFrm;
    private AllThemeInSubjectFragment mPasscodeFrm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActivityRecreating = savedInstanceState != null;
        setContentView(R.layout.activity_theme_store);

        // Must come before initViews, since initFragment picks the first subject of each list.
        loadThemeSubjects();
        initViews();
    }

    public void notifyDataAllThemeChanged() {
    }

    public void notifyDataChangedTheme() {
    }

    public void updateFragments() {
    }

    /**
     * Subjects with a null or empty theme list are skipped, and types other than passcode or
     * pattern are dropped. For example, a pattern subject with 4 themes, a passcode subject with 0
     * and a passcode subject with 2 give one subject in each list.
     */
    public void getCacheThemes() {
        ArrayList<ThemeSubject> listSubject = getThemeModules().cacheThemeSubjects(this);

        mPasscodes.clear();
        mPatterns.clear();

        for (int i = 0; i < listSubject.size(); i++) {
            if (listSubject.get(i).getAllThemes() == null
                    || listSubject.get(i).getAllThemes().size() <= 0)
                continue;

            // 1 = passcode themes, 0 = pattern themes
            if (listSubject.get(i).getTypeTheme() == ThemeSubject.TYPE_PASSCODE)
                mPasscodes.add(listSubject.get(i));
            else if (listSubject.get(i).getTypeTheme() == ThemeSubject.TYPE_PATTERN)
                mPatterns.add(listSubject.get(i));
        }
    }

    private void getAllThemesServer() {
        getThemeModules().getRemoteThemeSubjects(this, "com.apps.app.lock.applock.pro", new ThemeSubjectsCallBack() {
            @Override
            public void onComplete(ArrayList<ThemeSubject> patterns, ArrayList<ThemeSubject> passcodes) {
                mPatterns.clear();
                mPatterns.addAll(patterns);
                mPasscodes.clear();
                mPasscodes.addAll(passcodes);
                notifyDataChangedTheme();
            }
        });
    }

    private void initViews() {
        ButterKnife.bind(this);

        mToolbar = new ViewToolBar(this, viewRoot);
        mToolbar.setItfToolbarClickListener(this);
        mToolbar.showTextTitle(getString(R.string.title_theme_store));
        mToolbar.setVisibilityImgRight(View.INVISIBLE);
        initAds();

        initViewPager();
    }

    /**
     * When the ad is closed the activity always finishes; if the app is locked, the unlock screen
     * is started first.
     */
    private void initAds() {
        mInterstitialAdWrapper = new InterstitialAdWrapper(getResources().getStringArray(R.array.interstitial_gift));
        mInterstitialAdWrapper.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (isAppLocked()) {
                    startActivityNow(UnlockAppOnResume2Activity.class);
                    unLockApp();
                }
                finish();
            }
        });
        mInterstitialAdWrapper.initAds(this, null);
    }

    /**
     * Only the first subject of each list is shown. An empty list passes null, and the tab then
     * shows an empty grid.
     */
    private void initFragment() {
        if (mPatternFrm == null) {
            ArrayList<ThemeSubject> list = getAllPatterns();
            mPatternFrm = AllThemeInSubjectFragment
                    .newInstance(list != null && list.size() > 0 ? list.get(0) : null);
        }

        if (mPasscodeFrm == null) {
            ArrayList<ThemeSubject> list = getAllPasscodes();
            mPasscodeFrm = AllThemeInSubjectFragment
                    .newInstance(list != null && list.size() > 0 ? list.get(0) : null);
        }
    }

    private void initViewPager() {
        initFragment();

        mPagerAdapter = new ThemeStorePagerAdapter(getSupportFragmentManager());

        // Pattern is added first, at position 0, which onAttachFragment recognises by a tag ending
        // in ":0".
        mPagerAdapter.addFragment(mPatternFrm, getString(R.string.pattern));
        mPagerAdapter.addFragment(mPasscodeFrm, getString(R.string.passcode));

        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    public ArrayList<ThemeSubject> getAllPasscodes() {
        return mPasscodes;
    }

    public ArrayList<ThemeSubject> getAllPatterns() {
        return mPatterns;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // Any other tag is taken as the passcode fragment, but only if that field is still empty.
        if (fragment instanceof AllThemeInSubjectFragment) {
            if (fragment.getTag().endsWith(":0") && mPatternFrm == null)
                mPatternFrm = (AllThemeInSubjectFragment) fragment;
            else if (mPasscodeFrm == null)
                mPasscodeFrm = (AllThemeInSubjectFragment) fragment;
        }
    }

    public void loadThemeSubjects() {
        getCacheThemes();
    }

    public void startDiySetup(int indexTheme) {
        getThemeModules().saveIndexDiyThemeSelect(this, indexTheme);

        // 0 by default; 14121 during secondary-password setup, so a RESULT_OK from DIY setup
        // finishes this screen too.
        int requestCode = 0;

        Intent intent = new Intent(this, DiySetupActivity.class);
        intent.putExtra("INDEX_THEME", indexTheme);
        if (getIntent().hasExtra("EXTRA_SETUP_SECONDARY_PASSWORD")) {
            intent.putExtra("EXTRA_SETUP_SECONDARY_PASSWORD", true);
            requestCode = 14121;
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * The extra is added only when the caller passes true. Otherwise a subject with no themes gets
     * the download dialog at index 0 and no screen opens. themeSubject must be non-null on that
     * branch, since getAllThemes is called on it.
     */
    public void showAllThemeInSubject(ThemeSubject themeSubject, boolean isAppThemInstalled) {
        Intent intent = new Intent(this, AllThemeInSubjectActivity.class);
        intent.putExtra("THEME_SUBJECT", themeSubject);

        if (getIntent().hasExtra("EXTRA_SETUP_SECONDARY_PASSWORD")) {
            Log.i(logTag, "showAllThemeInSubject: isSetupSecondaryPass");
            intent.putExtra("EXTRA_SETUP_SECONDARY_PASSWORD", true);
        }

        if (isAppThemInstalled) {
            intent.putExtra("IS_APP_THEM_INSTALLED", true);
            startActivityForResult(intent, RQ_THEME_IN_SUBJECT_INSTALLED);
            return;
        }

        if (Utils.isNullOrEmpty(themeSubject.getAllThemes())) {
            Utils.showDialogConfirmDownloadThemes(getContext(), themeSubject, 0);
            return;
        }

        intent.putExtra("IS_APP_THEM_INSTALLED", false);
        startActivityForResult(intent, RQ_THEME_IN_SUBJECT_NOT_YET_INSTALL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(logTag, "onActivityResult: ");
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RQ_THEME_IN_SUBJECT_INSTALLED
                || requestCode == RQ_THEME_IN_SUBJECT_NOT_YET_INSTALL) {
            // During secondary-password setup, success is passed up and the store closes;
            // otherwise only the refresh hooks run.
            if (resultCode == RESULT_OK) {
                if (!getIntent().hasExtra("EXTRA_SETUP_SECONDARY_PASSWORD")) {
                    notifyDataAllThemeChanged();
                    updateFragments();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        } else if (requestCode == 14121) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }

        // Runs for every request code and result, not only the ones handled above.
        if (!FlavorHelper.isGalleryVaultFlavor()) {
            AppCheckServices.resetLockView();
            startAppCheckService();
        }
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return viewBannerAdsBottom;
    }

    @Override
    public void onBackPressed() {
        // Not calling super here leaves the activity open; onAdClosed in initAds finishes it once
        // the ad is dismissed.
        if (mInterstitialAdWrapper.isLoaded()) {
            mInterstitialAdWrapper.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // initAds may not have run if onCreate stopped early.
        if (mInterstitialAdWrapper != null) {
            mInterstitialAdWrapper.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClickImgLeft() {
        // Sends the toolbar back button through the same interstitial check.
        onBackPressed();
    }

    @Override
    public void onClickImgRight() {

    }
}
