/*
 * Runs the main screen: a tabbed ViewPager of installed apps, locked apps and a private media
 * vault, with a navigation drawer, a toolbar search bar and banner and interstitial ads. onCreate
 * binds the views, attaches an InstalledAppsPresenter that reports back through the
 * InstalledAppsMvpView callbacks (displayAllApps, displayLockedApps, showStatusLockApp and the
 * permission dialogs), builds the pager and starts the ads. The drawer starts locked closed, and
 * onAdOPACompleted unlocks it when the opening interstitial is done, except in the
 * app-lock-and-vault flavor. Each onResume asks the presenter for the installed apps again, and
 * search queries, tab changes and lock changes are sent to whichever InstalledAppsFragment is
 * current. The tab order depends on FlavorHelper, so the index helpers, the restored fragment tags
 * and the page titles must all agree with the order in setupViewPager.
 */
package com.free.app.locker.applock.ui.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.data.model.AppEntity;
import com.free.app.locker.applock.service.AppCheckServices;
import com.free.app.locker.applock.ui.base.BaseActivity;
import com.free.app.locker.applock.ui.custom.ChangeSecurityMailDialog;
import com.free.app.locker.applock.ui.custom.MySearchView;
import com.free.app.locker.applock.ui.custom.navigationdrawer.MyNavigationView;
import com.free.app.locker.applock.ui.main.locked.PrivateVaultFragment;
import com.free.app.locker.applock.ui.main.locked.presenter.InstalledAppsPresenter;
import com.free.app.locker.applock.ui.main.locked.view.InstalledAppsMvpView;
import com.free.app.locker.applock.ui.main.locked.view.fragment.InstalledAppsFragment;
import com.free.app.locker.applock.ui.media.base.MediaHelper;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.photo.gallery.GalleryMediaActivity;
import com.free.app.locker.applock.ui.media.photo.vault.detail.DetailAlbumMediaInVaultActivity;
import com.free.app.locker.applock.ui.settings.preventuninstall.PolicyManager;
import com.free.app.locker.applock.ui.theme.themestore.ThemeStoreActivity;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.AppUtils;
import com.free.app.locker.applock.utils.ChinaDeviceUtils;
import com.free.app.locker.applock.utils.DialogUtils;
import com.free.app.locker.applock.utils.Event;
import com.free.app.locker.applock.utils.FlavorHelper;
import com.free.app.locker.applock.utils.MyAnimationUtils;
import com.free.app.locker.applock.utils.MyViewUtils;
import com.free.app.locker.applock.utils.ToastUtils;
import com.free.app.locker.applock.utils.Utils;
import com.free.app.locker.applock.utils.ads.AdViewBottomWrapper;
import com.free.app.locker.applock.utils.ads.AdViewWrapper;
import com.free.app.locker.applock.utils.ads.AdsConstants;
import com.free.app.locker.applock.utils.ads.Advertisements;
import com.free.app.locker.applock.utils.ads.InterstitialOPAHelper;
import com.free.lib.AppSelfLib;
import com.google.android.gms.ads.AdListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.utility.DebugLog;
import com.utility.RuntimePermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view for the presenter and as the listener for the search bar, both list fragments,
 * the vault fragment, the mail dialog and the opening interstitial, so most public methods here
 * are callbacks from those objects.
 */
public class MainActivity extends BaseActivity implements InstalledAppsMvpView,
        MySearchView.ItfSearchViewListener, InstalledAppsFragment.ItfInstallAppsFrmListener,
        PrivateVaultFragment.ItfOnVaultListener, ChangeSecurityMailDialog.ChangeSecurityMailListener,
        InterstitialOPAHelper.InterstitialOPAListener {
    /**
     * Passed to startActivityForResult in onMediaAlbumClick and matched in onActivityResult to
     * decide whether the vault must reload its photos.
     */
    public final int REQUEST_CODE_ALBUM_PHOTOS = 3456;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.nav_view)
    MyNavigationView mMyNavigationView;
    @BindView(R.id.sliding_tabs)
    TabLayout slidingTabs;
    @BindView(R.id.progressbar)
    protected View mProgressBar;
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    @BindView(R.id.app_bar)
    AppBarLayout appBarSlidingTab;
    @BindView(R.id.view_banner_ads_bottom)
    ViewGroup adBottomContainer;
    @BindView(R.id.ads_bottom)
    ViewGroup adsBottom;
    @BindView(R.id.main_container)
    View viewRoot;
    @BindView(R.id.btn_add)
    Button btnAdd;
    /**
     * Set in onCreate from the application context; used here mostly for the "never show again"
     * flag of the exit dialog, while other settings go through getDataManager().
     */
    private DataManager mDataManager;
    protected MySearchView searchView;// search bar
    @BindView(R.id.tool_bar)
    public Toolbar mToolbar;
    /**
     * Created in initViews; setDrawerEnabled calls into it, so that method must not run before
     * initViews.
     */
    private ActionBarDrawerToggle mActToggle;//de viet su kien cho show and hiden cho navigationdrawer
    private ViewPager mViewPager;
    private ViewPagerAdapter mViewpagerAdapter;
    private InstalledAppsFragment mLockedAppFrm;
    private InstalledAppsFragment mAllAppsFrm;
    private PrivateVaultFragment mVaultFragment;
    private InstalledAppsPresenter mAppPresenter;
    private AdViewWrapper mAdViewWrapper;
    private MenuItem menuGift;
    private MenuItem menuSearch;
    private MenuItem menuEnableBackgroundService;
    private AlertDialog mEnableAccessDialog;
    /**
     * Polls, every 100 ms, for the rate screen to stop; mRateRunnable sets this field and itself
     * to null once that happens.
     */
    private Handler mRateHandler = new Handler();
    /**
     * Restored from the "menu_search" key in onRestoreInstanceState and applied when the options
     * menu is built.
     */
    private boolean isMenuSearchShow = true;
    /**
     * Set when the user taps Allow in the usage access dialog; onResume reads it once after
     * returning from settings and clears it.
     */
    private boolean isShowEnableUsageAccessSettings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);//++ set the view here
        ButterKnife.bind(this);
        // A non-null bundle means the system is rebuilding the activity, so initFragment should
        // reuse the fragments the FragmentManager already restored.
        isActivityRecreating = savedInstanceState != null;
        // The presenter is created and attached before initViews, because setupViewPager hands
        // this presenter to both app list fragments.
        mAppPresenter = new InstalledAppsPresenter(this);//attach view cho MainActivity
        mAppPresenter.attachView(this);
        mAppPresenter.createPrivateVaultFolder();
        MediaHelper.createPrivateIntruderFolder();
        mDataManager = DataManager.getInstance(getApplicationContext());
        setSupportActionBar(mToolbar);
        initViews();//++
        // The drawer stays locked closed, with no toggle icon, until onAdOPACompleted runs.
        setDrawerEnabled(false);
        initAds();
        // onDestroy unregisters this subscriber; onMessageEvent receives the posted events.
        EventBus.getDefault().register(this);//a subscriber
    }

    /**
     * In the gallery-vault flavor only the vault page is added, so it sits at 0; otherwise pages
     * are added as all apps 0, locked apps 1, vault 2. These three helpers must match that order.
     */
    private int indexAllApps() {
        return FlavorHelper.isGalleryVaultFlavor() ? 1 : 0;
    }

    private int indexLockApps() {
        return FlavorHelper.isGalleryVaultFlavor() ? 2 : 1;
    }

    private int indexFrmVault() {
        return FlavorHelper.isGalleryVaultFlavor() ? 0 : 2;
    }

    protected void initViews() {
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//Hides the soft input area when the user navigates forward to the window.
        }
        if (FlavorHelper.isGalleryVaultFlavor()) {
            MyViewUtils.setVisibility(View.GONE, tvLoading, appBarSlidingTab);
        } else {
            // The loading text stays visible until the application has at least one app listed;
            // displayAllApps and displayLockedApps hide it.
            tvLoading.setVisibility(getBaseApplication().isAtleastOneAppGet() ? View.GONE : View.VISIBLE);
        }
        searchView = new MySearchView(this, viewRoot);
        searchView.setItfViewSearchListener(this);
        // set image background ListSearchView
        searchView.setBkgSearchView(R.drawable.nav_bg);
        //--------------Config ViewPager
        mViewPager = findViewById(R.id.viewpager);
        setupViewPager();//it include(tab1,tab2,tab3)
        // Sets the first visibility of the add button; onPageSelected updates it on later tab
        // changes.
        btnAdd.setVisibility(isVaultTabIsShowing() ? View.VISIBLE : View.GONE);
        //will display the tabs in a mode that they take up the same amount of screen space.
        slidingTabs.setTabGravity(TabLayout.GRAVITY_FILL);
        //tabs scroll horizontally
        slidingTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        //add the tabs to appropriate section
        slidingTabs.setupWithViewPager(mViewPager);//keeps the tabs in sync with the pager
        //--------------Config NavigationDrawer
        mActToggle = new ActionBarDrawerToggle(//init
                this, mDrawerLayout, mToolbar, R.string.open_drawer, R.string.close_drawer) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Refreshes the prevent-uninstall entry each time the drawer opens, so it shows
                // the current setting.
                mMyNavigationView.refreshPreventUnInstallApps();
            }
        };
        //adding a drawer listener
        mDrawerLayout.addDrawerListener(mActToggle);
        //to used to determine the material icon view to display in the action bar for the app icon view.In - / + ,arrow
        mActToggle.syncState();
        MyViewUtils.setUpAdsIfShowKeyBoard(findViewById(R.id.main_container), adBottomContainer);
    }

    /**
     * AD will NULL. Check ads from onAdOPACompleted()
     * Right now: show ads Open App -> exit ads 
     */
    private void initAds() {
        // In every flavor but app-lock-and-vault, the progress view covers the screen while the
        // opening interstitial is handled, and onBackPressed ignores presses while it is visible;
        // onAdOPACompleted hides it.
        if (!FlavorHelper.isAppLockAndVaultFlavor()) {
            mProgressBar.setVisibility(View.VISIBLE);
            showInterstitialOpa(mProgressBar, this);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
        // The bottom banner is a shared static; it is shown only if one already exists.
        AdViewBottomWrapper bannerBottom = AdsConstants.bannerBottom;
        if (bannerBottom != null) {
            bannerBottom.setVisibility(View.VISIBLE);
        }
        //This method causes the Runnable r to be added to the message queue, to be run after the specified amount of time elapses. The r will be run on the thread to which this handler is attached.
        new Handler().postDelayed(() -> {
            initGiftAds();
            mAdViewWrapper = new AdViewWrapper(getResources().getStringArray(R.array.banner_exist_app));
            mAdViewWrapper.initBannerExitDialog(MainActivity.this, null);
        }, 2000);
    }

    private void initGiftAds() {
        // The gift menu item and the drawer ad entry stay hidden until mGiftAdListener reports
        // that the promotion ad has loaded.
        showMenuGift(false);
        showPromotionView(null, mGiftAdListener);
    }

    /**
     * Shows the gift entry only after the promotion ad loads, so the user never taps a gift with
     * nothing behind it.
     */
    private AdListener mGiftAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            showMenuGift(true);
        }
    };

    @Override
    public void onAdOPACompleted() {
        // Runs after the opening interstitial: hides the progress cover, opens the drawer if the
        // launch intent asked for it, handles the first-run prompt and unlocks the drawer.
        mProgressBar.setVisibility(View.GONE);
        checkOpenNavigationScreenIfNeed();
        checkAndShowConfirmEnableAskLockNewApp();
        if (!FlavorHelper.isAppLockAndVaultFlavor()) {
            setDrawerEnabled(true);
        }
        // In the gallery-vault flavor, when storage permission is not granted, asks the vault
        // fragment to load its data through getDataVault with this activity.
        if (FlavorHelper.isGalleryVaultFlavor() && mVaultFragment != null && !RuntimePermissions.checkAccessStoragePermission(this)) {
            mVaultFragment.getDataVault(this);
        }
    }

    private void checkOpenNavigationScreenIfNeed() {
        // The constant is on the left of equals, so a launch intent without an "action" extra
        // simply does nothing here.
        if ("OPEN_NAVIGATION_SCREEN".equals(getIntent().getStringExtra("action"))) {
            if (mDrawerLayout != null) {
                mDrawerLayout.openDrawer(Gravity.START, true);
            }
        }
    }

    private void checkAndShowConfirmEnableAskLockNewApp() {
        // On first use, and not in the gallery-vault flavor, asks whether new apps should be
        // locked and refreshes the drawer switch afterwards. Otherwise, if a permission is
        // missing, the option is turned off. The first-use flag is cleared in both cases, so the
        // prompt can appear only once.
        if (ApplicationModules.getInstant().getDataManager().isFirstTimeUseApp() && !FlavorHelper.isGalleryVaultFlavor()) {
            showDialogConfirmEnableAskLockNewApp((preferences) -> {
                if (mMyNavigationView != null) {
                    mMyNavigationView.refreshAskLockNewAppState();
                }
            });
        } else if (isPermissionMissing()) {
            disableAskLockNewApp();
        }
        ApplicationModules.getInstant().getDataManager().setFirstTimeUseApp(false);
    }

    public void setDrawerEnabled(boolean enabled) {
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and blocks the swipe gesture; the toggle's
        // hamburger icon is hidden or shown to match.
        int lockMode = enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
        if (mDrawerLayout != null) {
            mDrawerLayout.setDrawerLockMode(lockMode);
            mActToggle.setDrawerIndicatorEnabled(enabled);
        }
    }

    @Override
    public void onAppFrmCreateViewSuccess(String tabName) {
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return adsBottom;
    }
    //--------ON ACTION BAR
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_main, menu);//create 3 menu
        // Items are taken by position: 0 enables the background service, 1 is the gift and 2 is
        // search, so menu_main must keep this order.
        menuEnableBackgroundService = menu.getItem(0);
        // Shown only when ChinaDeviceUtils.isChinaDevice() is true and that settings screen has
        // not been opened yet; onResume recomputes this.
        menuEnableBackgroundService.setVisible(ChinaDeviceUtils.isChinaDevice() && !getDataManager().isScreenEnableBackgroundOpened());
        menuGift = menu.getItem(1);
        menuSearch = menu.getItem(2);
        // Applies the visibility restored from saved state; the gallery-vault flavor then always
        // hides search.
        showSearchAction(isMenuSearchShow);
        if (FlavorHelper.isGalleryVaultFlavor()) {
            menuSearch.setVisible(false);
        }
        return true;
    }

    private void showSearchAction(boolean isShow) {
        // The menu items are null until onCreateOptionsMenu runs, so earlier calls only record
        // nothing and return.
        if (menuSearch != null) {
            menuSearch.setVisible(isShow);
        }
    }

    public void showMenuGift(boolean isShow) {
        // Keeps the toolbar gift item and the drawer's ad entry in step.
        if (menuGift != null) {
            menuGift.setVisible(isShow);
        }
        if (mMyNavigationView != null) {
            mMyNavigationView.setVisiblityItemAd(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
        * HANDLE ACTION BAR
        * handles clicks on the action bar items
        */
        
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.action_search) {
            // Search is ignored while the loading text is still visible, because no app list
            // exists yet to filter.
            if (tvLoading.getVisibility() == View.VISIBLE) return true;
            showHideSearchViews(true);//tao search views
            return true;
        } else if (id == R.id.action_enable_device) {
            // Once the background-service screen is opened, the item is hidden and the saved flag
            // keeps it hidden on later menu builds and resumes.
            ChinaDeviceUtils.startEnableRestartService(this);
            menuEnableBackgroundService.setVisible(false);
            getDataManager().setScreenEnableBackgroundOpen(true);
            return true;
        } else if (id == R.id.action_gift) {
            // The gift is spent once shown; the promotion has to load again through initGiftAds to
            // bring the item back.
            showPromotionAds();
            showMenuGift(false);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void setupViewPager() {
        // If the Activity was recreated, getSupportFragmentManager().findFragmentByTag(tagOfTab) will be not null.
        //Activity(MainActivity) is being re-initialized after previously having been destroyed.
        initFragment();
        if (mAllAppsFrm == null) {
            mAllAppsFrm = InstalledAppsFragment.newInstance("INSTALLED_APPS_TAB");
        }
        // The presenter is set again on restored fragments as well as new ones, because the
        // presenter is new on each onCreate.
        mAllAppsFrm.setInstalledAppsPresenter(mAppPresenter);
        if (mLockedAppFrm == null) {
            mLockedAppFrm = InstalledAppsFragment.newInstance("LOCKED_APPS_TAB");
        }
        mLockedAppFrm.setInstalledAppsPresenter(mAppPresenter);
        // Only the locked tab gets this activity as its listener, so emptyLockedApps is called
        // with the locked tab's name.
        mLockedAppFrm.setItfInstallAppsFrmListener(this);
        if (mVaultFragment == null) {
            mVaultFragment = PrivateVaultFragment.newInstance("GET_PRIVATE_VIDEO_AND_PHOTO");
        }
        mViewpagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());//create new adapter
        // The gallery-vault flavor has one page, the vault; the other flavors add all apps, locked
        // apps, then vault, matching the index helpers.
        if (!FlavorHelper.isGalleryVaultFlavor()) {
            mViewpagerAdapter.addFragment(mAllAppsFrm, getString(R.string.title_all_apps).toUpperCase());
            mViewpagerAdapter.addFragment(mLockedAppFrm, getString(R.string.title_locked_apps).toUpperCase());
        }
        mViewpagerAdapter.addFragment(mVaultFragment, getString(R.string.tab_vault).toUpperCase());
        mViewPager.setAdapter(mViewpagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Each tab change shows the add button only on the vault, resets the search
                    // bar, applies the search bar's query to the new tab's list and closes search
                    // if it was open.
                    btnAdd.setVisibility(isVaultTabIsShowing() ? View.VISIBLE : View.GONE);
                    // init resetting searchView
                    searchView.resetSearchView();
                    // reset query search while changing tab
                    onQuerySearch(searchView.getQuerySearch());
                    // reset Query Search. Set text layoutTopLocked
                    if (searchView.isShowing()) {
                        showHideSearchViews(false);
                        // Clears the search filter marks in the application and restores the
                        // locked count in the tab title.
                        getBaseApplication().resetIgnoreBySearchAll();
                        setTextSlidingTabLocked();
                    }
                    if (isVaultTabIsShowing()) {
                        showSearchAction(false);
                        mVaultFragment.loadBannerAdsIfEmpty();
                        // With three pages, an offscreen limit of 3 keeps every page alive after
                        // the vault has been visited, so it is not rebuilt on later swipes.
                        mViewPager.setOffscreenPageLimit(3);
                    } else if (isLockedAppsTabShowing()) {
                        // An empty locked list has nothing to search, so search is hidden and the
                        // fragment's empty-state banner is loaded instead.
                        if (mLockedAppFrm.isEmptyApps()) {
                            showSearchAction(false);
                            mLockedAppFrm.loadBannerAdsIfEmpty();
                        } else {
                            showSearchAction(true);
                            mLockedAppFrm.refreshListApps();
                        }
                    } else {
                        showSearchAction(true);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initFragment() {
        if (isActivityRecreating) {
            // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<item id>", and
            // the item id is the position by default, so the index helpers must return the same
            // positions the pages were added at. instanceof is false for a missing fragment, which
            // leaves the field null.
            Fragment tmpFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + indexAllApps());
            if (tmpFragment instanceof InstalledAppsFragment) {
                mAllAppsFrm = (InstalledAppsFragment) tmpFragment;
            }
            tmpFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + indexLockApps());
            if (tmpFragment instanceof InstalledAppsFragment) {
                mLockedAppFrm = (InstalledAppsFragment) tmpFragment;
            }
            tmpFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + indexFrmVault());
            if (tmpFragment instanceof PrivateVaultFragment) {
                mVaultFragment = (PrivateVaultFragment) tmpFragment;
            }
        }
    }

    /**
     * Shows or hides the search bar in place of the toolbar and the tabs.
     **/
    private void showHideSearchViews(boolean isShowSearch) {
        try {
            // Swaps the toolbar and tabs for the search bar. The toolbar becomes INVISIBLE rather
            // than GONE, and the search menu item is disabled while the bar is open.
            MyViewUtils.showHideKeyboadFrom(this, searchView.getSearchView(), isShowSearch);//.Show/hide
            mToolbar.setVisibility(isShowSearch ? View.INVISIBLE : View.VISIBLE);
            menuSearch.setEnabled(!isShowSearch);
            searchView.setVisibility(isShowSearch ? View.VISIBLE : View.GONE);
            MyViewUtils.setVisibility(!isShowSearch ? View.VISIBLE : View.GONE, slidingTabs);
            // Tells the locked list fragment whether search is open, so it can choose its empty
            // view.
            mLockedAppFrm.setEmptyViewByVisibleSearchViewStatus(isShowSearch);
        } catch (Exception e) {
            AppLogger.d("showHideSearchViews: " + e.getMessage());
        }
    }

    //when the search view is dismissed
    @Override
    public void onDismissSearch() {
        // Closes the bar, clears the filter marks, reloads the locked list if that tab is showing
        // and restores the count in its title.
        showHideSearchViews(false);
        getBaseApplication().resetIgnoreBySearchAll();
        if (isLockedAppsTabShowing()) {
            mLockedAppFrm.refreshListApps();
        }
        setTextSlidingTabLocked();
    }

    @Override
    public void onQuerySearch(String querySearch) {
        try {
            // Every tab except locked apps, the vault included, sends the query to the all-apps
            // fragment.
            InstalledAppsFragment currentFragment = isLockedAppsTabShowing() ? mLockedAppFrm : mAllAppsFrm;
            currentFragment.handleSearch(querySearch);
        } catch (Exception e) {
            AppLogger.d("onQuerySearch: " + e.getMessage());
        }
    }

    //set title for tab, khong tinh tab vault
    public void setTextSlidingTabLocked() {
        // The count comes from the all-apps fragment. For example, with 3 locked apps and app lock
        // enabled the title is "<locked apps> (3)"; with 0 locked apps or app lock disabled it has
        // no count.
        int amount = mAllAppsFrm.lockAppSize();
        if (amount != 0 && getDataManager().isAppLockEnabled()) {
            // In the gallery-vault flavor indexLockApps() is 2 with only one page, so
            // setPageTitle's bounds check skips the change.
            mViewpagerAdapter.setPageTitle(indexLockApps(), getString(R.string.title_locked_apps) + " (" + amount + ")");
        } else {
            mViewpagerAdapter.setPageTitle(indexLockApps(), getString(R.string.title_locked_apps));
        }
        mViewpagerAdapter.notifyDataSetChanged();//If you do not do this, ViewPager will not know the views are changed and will not present any changes on the screen.
    }


    public boolean isLockedAppsTabShowing() {
        return mViewPager.getCurrentItem() == indexLockApps();
    }


    public boolean isVaultTabIsShowing() {
        return mViewPager.getCurrentItem() == indexFrmVault();
    }


    @Override
    public void emptyLockedApps(String tabName) {
        // Reacts only when the locked tab reports empty while it is on screen: it closes an open
        // search and hides the search action.
        if ("LOCKED_APPS_TAB".equals(tabName) && isLockedAppsTabShowing()) {
            if (searchView.isShowing()) {
                onDismissSearch();
            }
            showSearchAction(false);
        }
    }

    public void expandSlidingTab() {
        appBarSlidingTab.setExpanded(true, false);
    }


    @Override
    public void showStatusLockApp(AppEntity appEntity) {
        // The toast text depends on the entity's new isNeedLock state. Both lists and the locked
        // count are refreshed before the toast is shown.
        String msg = getString(appEntity.isNeedLock() ? R.string.msg_lock_this_app : R.string.msg_unlock_this_app);
        if (mAllAppsFrm != null) {
            mAllAppsFrm.notifyDataChanged(appEntity);
            if (mLockedAppFrm != null) {
                mLockedAppFrm.refreshListApps();
                setTextSlidingTabLocked();
                mLockedAppFrm.loadBannerAdsIfEmpty();
            }
        }
        ToastUtils.show(msg + " " + appEntity.getName());
    }


    @Override
    public void showSettingEnableAccess() {
        // Returns early if this dialog is already showing, so repeated presenter callbacks do not
        // stack dialogs.
        if (mEnableAccessDialog != null && mEnableAccessDialog.isShowing()) {
            return;
        }
        mEnableAccessDialog = new AlertDialog.Builder(MainActivity.this)
                .setMessage(getString(R.string.msg_confirm_enable_use_access_data))
                .setPositiveButton(getString(R.string.action_allow), (dialogInterface, i) -> {
                    dialogInterface.cancel();
                    // Marks that the user went to usage access settings, so onResume can run the
                    // restart-service check once on return.
                    isShowEnableUsageAccessSettings = true;
                    // The usage access settings screen is opened only on Lollipop and later; on
                    // older versions only the flag is set.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        MyViewUtils.startUsageAccessSettings(this);
                    }
                })
                .setNegativeButton(getString(R.string.action_cancel), (dialogInterface, i) -> {
                    dialogInterface.cancel();
                    // Cancel drops the queued lock requests and reloads the app list without the
                    // permission.
                    mAppPresenter.resetQueueLockApps();
                    mAppPresenter.getInstalledApps();

                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void showWarningDisableHideMySelf(final AppEntity lockEntity) {
        DialogUtils.showConfirmDialog(this, R.string.warning_unlock_app_hide_my_self, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming applies the lock change, clears the saved hidden-icon flag and shows
                // the launcher icon again; declining only reloads the app list, leaving the change
                // unapplied.
                mAppPresenter.changeLockApp(lockEntity);
                getDataManager().saveBoolean("KEY_APP_ICON_IS_HIDED", false);
                AppUtils.setAppIconVisibility(MainActivity.this, true);
                ToastUtils.show(R.string.app_icon_will_be_shown);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAppPresenter.getInstalledApps();
            }
        });
    }


    public void onUserConfirmEnableApplockFromListApp() {
        if (mMyNavigationView != null) {
            mMyNavigationView.enableAppLock(true);
        }
    }


    @Override
    public void disableAskLockNewApp() {
        super.disableAskLockNewApp();
        if (mMyNavigationView != null) {
            mMyNavigationView.refreshAskLockNewAppState();
        }
    }

    /**
     * -Display all Apps (may be on InstalledAppsFragment.java)
     * When we run the first time, this method executes.Note "displayLockedApps()"
     */
    @Override
    public void displayAllApps(List<AppEntity> list, boolean autoLock) {
        // Stores the new list in the application, then updates the all-apps fragment and always
        // finishes through displayLockedApps. An exception here goes to dieByOtherAppCleanKilled.
        tvLoading.setVisibility(View.GONE);//when has app be shown
        getBaseApplication().updateGroupApps(list);
        try {
            // With autoLock and at least one app listed, a wait dialog is shown; otherwise any
            // open wait dialog is dismissed.
            if (autoLock && getBaseApplication().isAtleastOneAppGet()) {
                Utils.showProgress(MainActivity.this, getString(R.string.status_please_waiting));
            } else {
                Utils.dismissProgress();//after done UI, it will disable
            }
            // The fragment may not have built its view yet. In that case it is skipped, and it is
            // expected to display the apps itself once ready.
            if (mAllAppsFrm == null || !mAllAppsFrm.isFrmReady()) {//async
                displayLockedApps();
                return;
            }
            mAllAppsFrm.displayApps();
            // When the locked tab is on screen, the all-apps list does not reapply the search
            // query; only the locked list is updated.
            if (isLockedAppsTabShowing()) {
                displayLockedApps();
                return;
            }
            if (searchView.isShowing()) {
                // The previous query is cleared first so that handleSearch runs the current query
                // again on the new data.
                mAllAppsFrm.resetPrevQuerySearch();
                mAllAppsFrm.handleSearch(searchView.getQuerySearch());
            }
            displayLockedApps();
        } catch (Exception e) {
            AppLogger.d("displayAllApps ERROR: " + e.getMessage());
            dieByOtherAppCleanKilled();
        }
    }


    public void displayLockedApps() {
        tvLoading.setVisibility(View.GONE);//disable
        try {
            // Returns quietly if the locked fragment is missing or its view is not ready; the list
            // is shown once the fragment is ready.
            if (mLockedAppFrm == null || !mLockedAppFrm.isFrmReady()) {
                return; // async execute.
            }
            mLockedAppFrm.displayApps();
            setTextSlidingTabLocked();//assign new title#
            // The title count is updated every time, but the search query is reapplied only when
            // this tab is visible.
            if (!isLockedAppsTabShowing()) {
                return;
            }
            if (searchView.isShowing()) {
                mLockedAppFrm.resetPrevQuerySearch();
                mLockedAppFrm.handleSearch(searchView.getQuerySearch());
            }
        } catch (Exception e) {
            AppLogger.d("displayLockedApps ERROR: " + e.getMessage());
            dieByOtherAppCleanKilled();
        }
    }

    public void reloadListApps() {
        try {
            mAllAppsFrm.refreshListApps();
            mLockedAppFrm.refreshListApps();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void hideSplash() {
    }

    @Override
    public void showPromotionAds() {
        super.showPromotionAds();
        showMenuGift(false);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onMessageEvent(Event event) {
        // Turning off prevent-uninstall elsewhere reaches this screen as an event, and the drawer
        // then drops device admin.
        if (event == Event.OFF_PREVENT_UNINSTALL_APP) {
            if (mMyNavigationView != null) {
                mMyNavigationView.disableDeviceAdmin();
            }
        }
    }

    public void startChangeTypeLock() {
        // The 200 ms delay runs the launch after the current UI work. Request code 173 is matched
        // in onActivityResult to reset the lock view and restart the check service.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, ThemeStoreActivity.class);
                startActivityForResult(intent, 173);
            }
        }, 200);
    }

    public void toActivityNow(final Class<? extends Activity> mClass) {
        // Same 200 ms delayed launch as startChangeTypeLock, but no result is expected.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, mClass);
                startActivity(intent);
            }
        }, 200);
    }

    @Override
    public void reloadData() {
        // Repeats the refresh steps of onResume: add the settings app to the default locks when
        // usage access is on, apply queued locks, then reload the apps.
        if (ApplicationModules.getInstant().getCheckPermissions().isEnabledUsageAccess(this)) {
            mAppPresenter.checkForAddSettingsAppToLockDefault();
        }
        mAppPresenter.handleLockQueueAppsIfExist();
        mAppPresenter.getInstalledApps();
    }


    @Override
    protected void onDestroy() {
        // Unregisters, cancels the presenter's pending loads and detaches the view before
        // super.onDestroy, so no callback reaches this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        mAppPresenter.cancelGetInstalledTasks();
        mAppPresenter.detachView();
        searchView.setItfViewSearchListener(null);
        Utils.dismissProgress();
        super.onDestroy();
    }

    /**
     * checked ads beform finish this
     */
    @Override
    public void onBackPressed() {
        // Back is ignored while the opening ad's progress cover is visible.
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        if (null != mDrawerLayout && mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else if (searchView.isShowing()) {
            searchView.resetSearchView();
            onDismissSearch();
        } else {
            // Shows the rate screen unless ignoreRateMe says to skip it. If the rate screen is
            // shown, the app finishes only after it stops. Otherwise the "never show again" flag
            // decides between finishing at once and showing the quit interstitial, or the exit
            // dialog when no interstitial exists.
            if (Utils.ignoreRateMe(this) || !AppSelfLib.showRateActivityNewStyleHighScore(this, 1, "support@mail.example", getString(R.string.app_name))) {
                if (!mDataManager.isNeverShowAgainLibRate()) {
                    if (AdsConstants.sInterstitialOPA != null) {
                        // The activity sets itself as the interstitial's listener before showing
                        // the quit ad.
                        AdsConstants.sInterstitialOPA.setListener(this);
                        AdsConstants.sInterstitialOPA.checkAndShowFullScreenQuitApp();
                    } else {
                        showExitDialog();
                    }
                } else {
                    finishApplication();
                }
            } else {
                checkRateDialogStopped();
            }
        }
    }


    @Override
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.msg_exit_app);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_exit_app, null);
        LinearLayout containerRateDialog = v.findViewById(R.id.ll_ads_container_exit);
        // mAdViewWrapper is null during the first 2000 ms after launch, so the banner passed here
        // may be null.
        Advertisements.addBannerAdsToContainer(containerRateDialog, mAdViewWrapper != null ? mAdViewWrapper.getAdView() : null);
        CheckBox cbNeverAgain = v.findViewById(R.id.cb_never_show_again);
        // The checkbox is saved as soon as it changes; once set, later back presses finish the app
        // without this dialog.
        cbNeverAgain.setOnCheckedChangeListener((buttonView, isChecked) -> mDataManager.setNeverShowAgainLibRate(isChecked));
        builder.setView(v);
        builder.setPositiveButton(R.string.msg_yes, (dialog, id) -> finishApplication());
        builder.setNegativeButton(R.string.msg_no, (dialog, id) -> dialog.cancel());
        builder.show();
    }

    private void checkRateDialogStopped() {
        // Starts polling every 100 ms until the rate screen reports it has stopped.
        mRateHandler.postDelayed(mRateRunnable, 100);
    }

    private Runnable mRateRunnable = new Runnable() {
        @Override
        public void run() {
            // When the rate screen has stopped, polling ends, the handler and runnable are
            // released and the app finishes; otherwise it checks again in 100 ms.
            if (AppSelfLib.isStopped()) {
                mRateHandler.removeCallbacks(mRateRunnable);
                mRateRunnable = null;
                mRateHandler = null;
                finishApplication();
            } else {
                mRateHandler.postDelayed(this, 100);
            }
        }
    };

    private void finishApplication() {
        // finally release resource
        AdsConstants.destroy();
        finish();
    }

    @Override
    public void changeMail(String newMail) {
        mMyNavigationView.changeMailSuccess(newMail);
    }

    @Override
    public void onMediaAlbumClick(MediaAlbum album) {
        Intent intent = new Intent(MainActivity.this, DetailAlbumMediaInVaultActivity.class);
        // The album is handed over through a static setter rather than the intent, so it must be
        // set before the activity starts.
        DetailAlbumMediaInVaultActivity.setAlbumData(album);
        startActivityForResult(intent, REQUEST_CODE_ALBUM_PHOTOS);
    }

    @Override
    public void addMediaToVault() {
        Intent intent = new Intent(this, GalleryMediaActivity.class);
        intent.putExtra("TYPE", "GET_GALLERY_PHOTO_AND_VIDEO");
        startActivity(intent);
    }

    @OnClick(R.id.btn_add)
    void addToVault() {
        btnAdd.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);
        if (isVaultTabIsShowing()) {
            addMediaToVault();
        } else {
            // Outside the vault tab the button has nothing to add, so a click only hides it.
            btnAdd.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.loge("\nrequestCode: " + requestCode + "\nresultCode: " + resultCode);

        if (requestCode == REQUEST_CODE_ALBUM_PHOTOS) {
            // The vault reloads all photos only when the album screen reports an album change or
            // edited photos.
            if (resultCode == DetailAlbumMediaInVaultActivity.RESULT_ALBUM_CHANGED || resultCode == DetailAlbumMediaInVaultActivity.RESULT_PHOTOS_EDITED) {
                mVaultFragment.setIsRefreshAllPhotos(true);
            }
        } else if (requestCode == 173) {// returning from ThemeStoreActivity
            // Outside the gallery-vault flavor the lock view is reset so the new theme is used;
            // the check service is restarted in every flavor.
            if (!FlavorHelper.isGalleryVaultFlavor()) {
                AppCheckServices.resetLockView();
            }
            startAppCheckService();
        } else if (resultCode == RESULT_OK && requestCode == PolicyManager.REQUEST_CODE_DEVICE_ADMIN) {
            Utils.setPreventUninstallApp(true);
            mMyNavigationView.updatePreventUnInstallUi(true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        // The shared interstitial gets the resume before super.onResume, and onPause forwards the
        // pause the same way.
        if (AdsConstants.sInterstitialOPA != null) {
            AdsConstants.sInterstitialOPA.onResume();
        }
        super.onResume();
        // check usage access settings
        if (ApplicationModules.getInstant().getCheckPermissions().isEnabledUsageAccess(this)) {
            mAppPresenter.checkForAddSettingsAppToLockDefault();
            // Runs the restart-service check only on the first resume after the user was sent to
            // usage access settings.
            if (isShowEnableUsageAccessSettings) {
                ChinaDeviceUtils.checkEnableRestartService(this);
                isShowEnableUsageAccessSettings = false;
            }
        }
        // check app need to lock
        mAppPresenter.handleLockQueueAppsIfExist();
        mAppPresenter.getInstalledApps();
        mMyNavigationView.onActivityResume();
        if (menuEnableBackgroundService != null) {
            menuEnableBackgroundService.setVisible(ChinaDeviceUtils.isChinaDevice() && !getDataManager().isScreenEnableBackgroundOpened());
        }
    }

    @Override
    protected void onPause() {
        if (AdsConstants.sInterstitialOPA != null) {
            AdsConstants.sInterstitialOPA.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getBoolean returns false when the key is missing, which hides search until the next
        // save.
        isMenuSearchShow = savedInstanceState.getBoolean("menu_search");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saves whether search was visible; a menu that is not built yet is saved as hidden.
            outState.putBoolean("menu_search", menuSearch != null && menuSearch.isVisible());
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists, so the title at each position belongs to
     * the page at that position; getCount grows by one with each addFragment.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        //They get automatically added to appropriate tabs because
        // each fragment in fragmentList is assigned a title in fragmentTitleList in same order for them
        private final ArrayList<Fragment> mFragmentList = new ArrayList<>();
        private final ArrayList<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        // add a fragment and its title in the correspondsing list
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        public void setPageTitle(int position, String newTitle) {
            // Positions past the end are ignored rather than throwing; this is the case for the
            // locked-tab index in the one-page gallery-vault flavor.
            if(position < mFragmentTitleList.size()){
                mFragmentTitleList.set(position, newTitle);
            }
        }
    }
}
