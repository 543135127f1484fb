/*
 * Runs the first-run setup flow: a swipe pager of setup pages, a step indicator image, a language
 * button and a bottom banner. There is a password page and an access page, plus a fingerprint page
 * only when the fingerprint status reads NOT_YET_READY. onCreate binds views, attaches the
 * presenter, builds the pages in a posted Handler task and starts loading installed apps. While
 * setup is unfinished, it also shows a splash and progress view until the shared open-app
 * interstitial helper reports completion. goToNextStep advances one page, and past the last page
 * establishedAndGoToMain marks setup done and clears the task into the main screen. The static
 * AdsConstants.sInterstitialOPA is paused and resumed with this activity and released in
 * onDestroy.
 */
package com.free.app.locker.applock.ui.setup;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.db.sqlite.AppDbHelper;
import com.free.app.locker.applock.data.model.AppEntity;
import com.free.app.locker.applock.data.model.OnGetInstalledAppResult;
import com.free.app.locker.applock.ui.base.BaseActivity;
import com.free.app.locker.applock.ui.base.BaseFragment;
import com.free.app.locker.applock.ui.custom.LockedSwipeViewpager;
import com.free.app.locker.applock.ui.main.locked.model.InstalledAppsHelper;
import com.free.app.locker.applock.ui.setup.presenter.SetupPresenter;
import com.free.app.locker.applock.ui.setup.view.SetupMvpView;
import com.free.app.locker.applock.ui.setup.view.adapter.SetupPagerAdapter;
import com.free.app.locker.applock.ui.setup.view.fragment.fingerprint.FingerPrintFragment;
import com.free.app.locker.applock.ui.setup.view.fragment.grandaccess.GrandAccessFragment;
import com.free.app.locker.applock.ui.setup.view.fragment.setuppassword.SetupPasswordFragment;
import com.free.app.locker.applock.utils.AppUtils;
import com.free.app.locker.applock.utils.ChinaDeviceUtils;
import com.free.app.locker.applock.utils.FlavorHelper;
import com.free.app.locker.applock.utils.LocaleManager;
import com.free.app.locker.applock.utils.SystemWindowUtils;
import com.free.app.locker.applock.utils.Utils;
import com.free.app.locker.applock.utils.ads.AdsConstants;
import com.free.app.locker.applock.utils.ads.InterstitialOPAHelper;
import com.free.lock.themes.utils.FingerPrintStatus;
import com.free.lock.themes.utils.ThemeAndroidUtils;
import com.utility.DebugLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SetupActivity extends BaseActivity implements SetupMvpView, OnGetInstalledAppResult, View.OnClickListener,
    InterstitialOPAHelper.InterstitialOPAListener {
  private SetupPresenter mPresenter;
  private InstalledAppsHelper mAppHelper;
  private ImageView mImgBackground, mImgSetupStep;
  /**
   * Indexed by pager position in onPageSelected; the pager holds at most three pages, so positions
   * run 0 to 2.
   */
  private int[] imgSetupStepIds = new int[] {
      R.drawable.check1, R.drawable.check2, R.drawable.check3
  };
  private LockedSwipeViewpager mViewPager;
  private ArrayList<BaseFragment> mFragments;
  private SetupPagerAdapter mPagerAdapter;

  private SetupPasswordFragment setPasswordFrm;
  private GrandAccessFragment grandAccessFrm;
  private FingerPrintFragment fingerPrintFrm;
  protected Button btnLanguage;

  /**
   * Set in initView before initFragment runs; it decides whether the fingerprint page is added and
   * is passed to GrandAccessFragment.
   */
  private boolean mIsFingerPrintNotYetReady = false;
  private Disposable mCountryDisposable;

  public void initTheme() {
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setup);
    ButterKnife.bind(this);
    btnLanguage = findViewById(R.id.btn_language);
    btnLanguage.setOnClickListener(this);
    // A non-null saved state means the activity is being rebuilt, for example after a
    // configuration change.
    isActivityRecreating = savedInstanceState != null;
    this.mPresenter = new SetupPresenter();
    this.mPresenter.attachView(this);
    mAppHelper = new InstalledAppsHelper(this, this);
    initTheme();
    // initView must run before initListener, because initListener attaches to mViewPager, which
    // initView looks up.
    initView();
    initListener();
    detectKeyboard();
    mPresenter.initData();

    mAppHelper.getAppsInstalled();

    checkAndLoadOPA();

    checkFloatWindowPermissons();

    DebugLog.loge("");
  }

  private void checkAndLoadOPA() {

    // Only an unfinished setup shows the splash and loads the interstitial; otherwise both overlay
    // views are hidden at once.
    if (!AppUtils.isAppSetupFinished()) {

      frSplash.setVisibility(View.VISIBLE);
      mProgressBar.setVisibility(View.VISIBLE);

      AdsConstants.sInterstitialOPA =
          new InterstitialOPAHelper(getApplicationContext(), getResources().getStringArray(R.array.interstitial_opa), mProgressBar,
              this);

      AdsConstants.sInterstitialOPA.onPause();

      AdsConstants.sInterstitialOPA.initInterstitialOpenApp();
    } else {
      hideProgressBar();
    }
  }

  private void checkFloatWindowPermissons() {
    // When the overlay permission is missing, a progress dialog shows for 500 ms, then the system
    // settings screen for that permission opens.
    if (!SystemWindowUtils.isFloatWindowPermisionsEnable(this)) {
      Utils.showProgress(this);

      new Handler().postDelayed(() -> {
        Utils.dismissProgress();

        SystemWindowUtils.openFloatWindowPermissionSettings(this);
      }, 500);
    }
  }

  @BindView(R.id.fr_fake_progress) View mProgressBar;
  @BindView(R.id.fr_splash) View frSplash;

  private void detectKeyboard() {

    KeyboardUtils.registerSoftInputChangedListener(this, height -> {
      // A reported height above 150 counts as an open keyboard; a height of 0 after closing takes
      // the other branch and brings the banner back after 250 ms.
      final boolean isVisible = height > 150;
      DebugLog.loge("isVisible: " + isVisible);
      // Hide the banner while the keyboard is shown, restore it shortly after
      if (isVisible && adsBottom != null) {
        adsBottom.setVisibility(View.GONE);
        return;
      }
      new Handler().postDelayed(() -> {
        if (adsBottom != null) {
          adsBottom.setVisibility(View.VISIBLE);
        }
      }, 250);
    });
  }

  void checkCountryLocale() {

    // concat asks the SIM source first and the IP source only once that completes. Empty results
    // are skipped, "US" is used if none is left, and any error also falls back to "US". Kept so
    // onDestroy can dispose it.
    mCountryDisposable = Observable.concat(LocaleManager.getCountryBySim(getContext()), LocaleManager.getCountryByIp())
        .filter(country -> !TextUtils.isEmpty(country))
        .first("US")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(country -> {
          LocaleManager.showDialog(SetupActivity.this, country, false);
        }, throwable -> {
          LocaleManager.showDialog(SetupActivity.this, "US", false);
        });
  }

  @Override public void onBackPressed() {
    InterstitialOPAHelper interstitialOpenApp = AdsConstants.sInterstitialOPA;
    // Back is ignored entirely while the interstitial is counting.
    if (interstitialOpenApp != null && interstitialOpenApp.isCounting()) {
      return;
    }
    // Until initFragment's posted task has run, mFragments is null, so back falls through to the
    // default behaviour.
    if (mViewPager == null || mFragments == null || mFragments.isEmpty()) {
      super.onBackPressed();
      return;
    }

    // On a later page, back steps one page left with animation; on the first page that fragment
    // may consume back by returning true.
    if (mViewPager.getCurrentItem() != 0) {
      mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
    } else {
      if (mFragments.get(0).handleBackPressed()) return;
      super.onBackPressed();
    }
  }

  private void initFragment() {

    // The list is built after onCreate returns, in a posted task. Fragments already captured by
    // onAttachFragment during recreation are reused instead of being created again.
    new Handler().post(() -> {
      try {
        mFragments = new ArrayList<>();
        if (this.setPasswordFrm == null) this.setPasswordFrm = SetupPasswordFragment.newInstance();
        mFragments.add(this.setPasswordFrm);
        if (this.grandAccessFrm == null) this.grandAccessFrm = GrandAccessFragment.newInstance(mIsFingerPrintNotYetReady);
        mFragments.add(this.grandAccessFrm);
        if (mIsFingerPrintNotYetReady) {
          if (this.fingerPrintFrm == null) this.fingerPrintFrm = FingerPrintFragment.newInstance();
          mFragments.add(this.fingerPrintFrm);
        }
        mPagerAdapter = new SetupPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mPagerAdapter);
        // All pages are kept alive; with three pages the limit is 2.
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);
      } catch (Exception e) {
        DebugLog.loge(e);
      }
    });
  }

  @Override public void onClick(View view) {
    // Only the language button is routed through this listener.
    switch (view.getId()) {
      case R.id.btn_language: {

        checkCountryLocale();

        break;
      }
    }
  }

  private void initListener() {
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      // Per page: the language button shows only on page 0, and the background-service button only
      // on page 1. The step image is hidden on page 2, and the selected fragment is asked to
      // refresh. Exceptions are only printed.
      @Override public void onPageSelected(int position) {
        try {
          btnLanguage.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
          mFragments.get(position).onRefresh();
          mImgSetupStep.setImageDrawable(ContextCompat.getDrawable(getContext(), imgSetupStepIds[position]));
          if (position == 1) {
            showEnableBackgroundService();
          } else {
            btnEnableBackgroundService.setVisibility(View.GONE);
          }

          mImgSetupStep.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override public void onPageScrollStateChanged(int i) {
      }
    });
  }

  private void initView() {
    // Read here so the flag is set before initFragment decides the page list.
    this.mIsFingerPrintNotYetReady = ThemeAndroidUtils.myFingerPrintStatus(this) == FingerPrintStatus.NOT_YET_READY;
    mViewPager = findViewById(R.id.vp_setup);
    mImgSetupStep = findViewById(R.id.img_setup_step_viewer);
    mImgBackground = findViewById(R.id.img_setup_bg);

    setBackgroundImage(FlavorHelper.getFirstSetupImageBackground());
    initFragment();
  }

  @Override protected ViewGroup getBannerContainer() {
    return adsBottom;
  }

  @Override public void setBackgroundImage(int resid) {
    mImgBackground.setImageDrawable(ContextCompat.getDrawable(this, resid));
  }

  @Override public void hideFirstSetupIcons() {
    mImgSetupStep.setVisibility(View.GONE);
  }

  /**
   * Bound through SetupActivity_ViewBinding. The button hides after one use, and the data manager
   * records that the screen was opened.
   */
  @OnClick(R.id.btn_enable_backgroud_service) void enableBackgroundService() {
    ChinaDeviceUtils.startEnableRestartService(SetupActivity.this);
    btnEnableBackgroundService.setVisibility(View.GONE);
    getDataManager().setScreenEnableBackgroundOpen(true);
  }

  @BindView(R.id.btn_enable_backgroud_service) ImageButton btnEnableBackgroundService;
  @BindView(R.id.fr_bottom_banner) ViewGroup adsBottom;

  public void showEnableBackgroundService() {
    if (btnEnableBackgroundService != null) btnEnableBackgroundService.setVisibility(View.VISIBLE);
  }

  public void goToNextStep() {
    // With three pages, index 1 moves to 2, and index 2 finishes setup instead.
    if (mViewPager.getCurrentItem() < this.mFragments.size() - 1) {
      mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
    } else {
      this.establishedAndGoToMain();
    }
  }

  public void establishedAndGoToMain() {
    periodicCheckRunServiceLock();

    ThemeAndroidUtils.myFingerPrintStatus(SetupActivity.this);

    startAppCheckService();
    // The setup-finished flag is stored before the task is cleared. On the next launch,
    // checkAndLoadOPA then skips the splash and interstitial.
    ApplicationModules.getInstant().getDataManager().setAppSetupStatus(true);
    startActivityClearTask(mainActivity());
  }

  @Override public void showExitDialog() {
  }

  @Override public void onAttachFragment(@NonNull Fragment fragment) {
    super.onAttachFragment(fragment);
    // Restored fragments are attached during recreation and kept here, so initFragment reuses
    // them; only the first instance of each type is stored.
    if (fragment instanceof SetupPasswordFragment && this.setPasswordFrm == null) {
      this.setPasswordFrm = (SetupPasswordFragment) fragment;
    } else if (fragment instanceof GrandAccessFragment && this.grandAccessFrm == null) {
      this.grandAccessFrm = (GrandAccessFragment) fragment;
    } else if (fragment instanceof FingerPrintFragment && this.fingerPrintFrm == null) {
      this.fingerPrintFrm = (FingerPrintFragment) fragment;
    }
  }

  @Override public void onGetInstalledAppsError() {
  }

  @Override public void onGetInstalledAppsSuccess(List<AppEntity> listApp, boolean isCache) {

    // Both cached and freshly loaded lists are written to the app database.
    AppDbHelper.getInstance(this).saveCacheApps(listApp);
  }

  @Override public void hideSplash() {
    if (frSplash != null) {
      frSplash.setVisibility(View.GONE);
    }
  }

  @Override protected void onPause() {
    InterstitialOPAHelper interstitialOpenApp = AdsConstants.sInterstitialOPA;
    if (interstitialOpenApp != null) {
      interstitialOpenApp.onPause();
    }
    super.onPause();
  }

  /**
   * The interstitial callback ends the splash phase by hiding the progress view and the splash.
   */
  @Override public void onAdOPACompleted() {
    hideProgressBar();
  }

  @Override protected void onResume() {
    InterstitialOPAHelper interstitialOpenApp = AdsConstants.sInterstitialOPA;
    if (interstitialOpenApp != null) {
      interstitialOpenApp.onResume();
    }
    super.onResume();
  }

  private void hideProgressBar() {
    if (mProgressBar != null) {
      mProgressBar.setVisibility(View.GONE);
    }
    if (frSplash != null) {
      frSplash.setVisibility(View.GONE);
    }
  }

  /**
   * Unregisters the keyboard callback and disposes a pending country lookup, so neither reaches a
   * destroyed activity.
   */
  @Override protected void onDestroy() {
    KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    if (mCountryDisposable != null) mCountryDisposable.dispose();
    // The shared open-app helper no longer holds this screen or its progress view.
    if (AdsConstants.sInterstitialOPA != null) AdsConstants.sInterstitialOPA.releaseListener(this);
    super.onDestroy();
  }
}
