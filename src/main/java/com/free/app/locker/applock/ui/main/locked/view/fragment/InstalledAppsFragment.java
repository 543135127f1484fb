package com.free.app.locker.applock.ui.main.locked.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.free.app.locker.applock.BaseApplication;
import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.data.model.AppEntity;
import com.free.app.locker.applock.data.model.GroupAppInfo;
import com.free.app.locker.applock.ui.base.BaseFragment;
import com.free.app.locker.applock.ui.base.SortObj;
import com.free.app.locker.applock.ui.custom.EmptyRecyclerView;
import com.free.app.locker.applock.ui.custom.EmptyView;
import com.free.app.locker.applock.ui.custom.SortAppDialog;
import com.free.app.locker.applock.ui.main.MainActivity;
import com.free.app.locker.applock.ui.main.locked.presenter.InstalledAppsPresenter;
import com.free.app.locker.applock.ui.main.locked.view.adapter.InstalledAppsAdapter;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One app tab of the main screen: "all apps" (INSTALLED_APPS_TAB) or "locked apps"
 * (LOCKED_APPS_TAB). Both show the apps MainActivity grouped in BaseApplication (sensitive, user,
 * system), the locked tab only those marked locked. A tap on an app locks or unlocks it through
 * InstalledAppsPresenter; the sort chosen in SortAppDialog is stored per tab in DataManager.
 * The search flags (AppEntity.isIgnoreBySearch) live on the shared entities.
 */
public class InstalledAppsFragment extends BaseFragment implements InstalledAppsAdapter.ItfAppsListener,
        SortAppDialog.OnSortAppsListener {

    public static final String TAB_INSTALLED_APPS = "INSTALLED_APPS_TAB";
    public static final String TAB_LOCKED_APPS = "LOCKED_APPS_TAB";
    private static final String ARG_TAB_NAME = "ARG_TAB_NAME";

    private String mTabName = TAB_INSTALLED_APPS;
    private InstalledAppsPresenter mPresenter;
    private ItfInstallAppsFrmListener mListener;

    private EmptyRecyclerView rvApps;
    private EmptyView emptyView;
    private View layoutSort;
    private TextView tvSort;
    private InstalledAppsAdapter mAdapter;

    private GroupAppInfo mGroupSensitive;
    private GroupAppInfo mGroupUser;
    private GroupAppInfo mGroupSystem;
    /**
     * The query applied last, lower-cased; null when none was applied since the last reset.
     */
    private String mPrevQuerySearch;
    private boolean mIsSearchShowing;

    /**
     * The tab name goes into the arguments so it survives recreation.
     */
    public static InstalledAppsFragment newInstance(String tabName) {
        InstalledAppsFragment fragment = new InstalledAppsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAB_NAME, tabName);
        fragment.setArguments(args);
        return fragment;
    }

    public void setInstalledAppsPresenter(InstalledAppsPresenter presenter) {
        mPresenter = presenter;
    }

    public void setItfInstallAppsFrmListener(ItfInstallAppsFrmListener listener) {
        mListener = listener;
    }

    private boolean isLockedTab() {
        return TAB_LOCKED_APPS.equals(mTabName);
    }

    private DataManager dataManager() {
        DataManager dataManager = ApplicationModules.getInstant().getDataManager();
        return dataManager != null ? dataManager : DataManager.getInstance(requireContext());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getString(ARG_TAB_NAME) != null) {
            mTabName = getArguments().getString(ARG_TAB_NAME);
        }
        mGroupSensitive = new GroupAppInfo(getString(R.string.group_sensitive_apps), 0);
        mGroupUser = new GroupAppInfo(getString(R.string.group_user_apps), 0);
        mGroupSystem = new GroupAppInfo(getString(R.string.group_system_apps), 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_installed_apps, container, false);
        rvApps = view.findViewById(R.id.rv_installed_apps);
        emptyView = view.findViewById(R.id.empty_view_apps);
        layoutSort = view.findViewById(R.id.layout_sort_apps);
        tvSort = view.findViewById(R.id.tv_sort_apps);

        mAdapter = new InstalledAppsAdapter(context);
        mAdapter.setItfAppsListener(this);
        rvApps.setLayoutManager(new LinearLayoutManager(context));
        rvApps.setAdapter(mAdapter);
        rvApps.setEmptyView(emptyView);
        layoutSort.setOnClickListener(v -> showSortDialog());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateSortLabel();
        if (mListener != null) {
            mListener.onAppFrmCreateViewSuccess(mTabName);
        }
        // Apps loaded before this view existed are shown now.
        BaseApplication application = BaseApplication.getInstance();
        if (application != null && application.isAtleastOneAppGet()) {
            displayApps();
            // The "Locked (n)" tab title was skipped while this tab had no view; it is set once the
            // pager has finished adding its pages.
            if (isLockedTab() && getActivity() instanceof MainActivity) {
                view.post(() -> {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).setTextSlidingTabLocked();
                    }
                });
            }
        } else {
            updateEmptyView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rvApps = null;
        emptyView = null;
        layoutSort = null;
        tvSort = null;
        mAdapter = null;
    }

    public boolean isFrmReady() {
        return isAdded() && getView() != null && mAdapter != null;
    }

    /**
     * Shows the apps grouped in BaseApplication, with the current search and sort.
     */
    public void displayApps() {
        if (!isFrmReady()) return;
        rebuildList();
    }

    public void refreshListApps() {
        if (!isFrmReady()) return;
        rebuildList();
    }

    /**
     * Redraws one app after its lock state changed. The locked tab gains or loses the app, so it is
     * rebuilt.
     */
    public void notifyDataChanged(AppEntity appEntity) {
        if (!isFrmReady()) return;
        if (isLockedTab() || !mAdapter.notifyAppChanged(appEntity)) {
            rebuildList();
        }
    }

    /**
     * How many of the grouped apps are locked (or waiting to be).
     */
    public int lockAppSize() {
        int count = 0;
        for (AppEntity app : allGroupedApps()) {
            if (app.isNeedLock()) count++;
        }
        return count;
    }

    /**
     * True when this tab has no app at all, whatever the search.
     */
    public boolean isEmptyApps() {
        return isLockedTab() ? lockAppSize() == 0 : allGroupedApps().isEmpty();
    }

    /**
     * Puts the empty-screen banner in the empty locked tab while it is showing; hides the slot
     * otherwise.
     */
    public void loadBannerAdsIfEmpty() {
        if (!isFrmReady()) return;
        try {
            MainActivity activity = (MainActivity) getActivity();
            if (isLockedTab() && isEmptyApps() && !mIsSearchShowing && activity != null
                    && activity.isLockedAppsTabShowing()) {
                activity.showBannerEmptyScreen(emptyView.getViewCenterAd());
                activity.expandSlidingTab();
            } else {
                emptyView.getViewCenterAd().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLogger.d("loadBannerAdsIfEmpty: " + e.getMessage());
        }
    }

    /**
     * Keeps the apps whose name contains the query (case-insensitive); an empty query keeps all.
     * The same query twice in a row does nothing until resetPrevQuerySearch.
     */
    public void handleSearch(String querySearch) {
        String query = querySearch == null ? "" : querySearch.trim().toLowerCase(Locale.getDefault());
        if (query.equals(mPrevQuerySearch)) {
            return;
        }
        mPrevQuerySearch = query;
        for (AppEntity app : allGroupedApps()) {
            String name = app.getName() == null ? "" : app.getName().toLowerCase(Locale.getDefault());
            app.setIgnoreBySearch(!query.isEmpty() && !name.contains(query));
        }
        if (isFrmReady()) {
            rebuildList();
        }
    }

    public void resetPrevQuerySearch() {
        mPrevQuerySearch = null;
    }

    /**
     * While the search bar shows, an empty list means "nothing matches" rather than "nothing
     * locked".
     */
    public void setEmptyViewByVisibleSearchViewStatus(boolean isShowSearch) {
        mIsSearchShowing = isShowSearch;
        if (isFrmReady()) {
            updateEmptyView();
        }
    }

    private List<AppEntity> allGroupedApps() {
        List<AppEntity> apps = new ArrayList<>();
        BaseApplication application = BaseApplication.getInstance();
        if (application != null) {
            apps.addAll(application.mSensitiveApps);
            apps.addAll(application.mUserAddApps);
            apps.addAll(application.mSystemApps);
        }
        return apps;
    }

    private void rebuildList() {
        BaseApplication application = BaseApplication.getInstance();
        List<Object> items = new ArrayList<>();
        if (application != null) {
            SortObj sortObj = currentSortObj();
            boolean isSearching = !TextUtils.isEmpty(mPrevQuerySearch);
            addGroup(items, mGroupSensitive, application.mSensitiveApps, sortObj, isSearching);
            addGroup(items, mGroupUser, application.mUserAddApps, sortObj, isSearching);
            addGroup(items, mGroupSystem, application.mSystemApps, sortObj, isSearching);
        }
        mAdapter.setItems(items);
        layoutSort.setVisibility(isEmptyApps() ? View.GONE : View.VISIBLE);
        updateEmptyView();
        if (isLockedTab() && isEmptyApps() && mListener != null) {
            mListener.emptyLockedApps(mTabName);
        }
    }

    /**
     * A group is listed only when it has apps for this tab; its apps only while it is unfolded or a
     * search is on.
     */
    private void addGroup(List<Object> items, GroupAppInfo group, List<AppEntity> source, SortObj sortObj,
                          boolean isSearching) {
        List<AppEntity> apps = new ArrayList<>();
        for (AppEntity app : source) {
            if (app.isIgnoreBySearch()) continue;
            if (isLockedTab() && !app.isNeedLock()) continue;
            apps.add(app);
        }
        if (apps.isEmpty()) return;
        group.setSize(apps.size());
        items.add(group);
        if (group.isShowApps() || isSearching) {
            SortAppDialog.sortApps(context, apps, sortObj);
            items.addAll(apps);
        }
    }

    private void updateEmptyView() {
        if (emptyView == null) return;
        boolean isSearching = mIsSearchShowing || !TextUtils.isEmpty(mPrevQuerySearch);
        if (isSearching && !isEmptyApps()) {
            emptyView.setTextTop(getString(R.string.msg_no_app_found));
            emptyView.setTextBottom("");
            emptyView.getViewCenterAd().setVisibility(View.GONE);
        } else if (isLockedTab()) {
            emptyView.setTextTop(getString(R.string.msg_no_locked_apps));
            emptyView.setTextBottom(getString(R.string.msg_no_locked_apps_hint));
        } else {
            // The all-apps tab is empty only while loading; the screen shows its own loading text.
            emptyView.setTextTop("");
            emptyView.setTextBottom("");
        }
    }

    @Override
    public void onAppClick(AppEntity appEntity) {
        if (mPresenter == null) return;
        // Locked apps are kept only while app lock is on, so the user turns it on first.
        if (!appEntity.isNeedLock() && !dataManager().isAppLockEnabled()) {
            DialogUtils.showConfirmDialog(context, R.string.msg_enable_app_lock_to_lock_app, (dialog, which) -> {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).onUserConfirmEnableApplockFromListApp();
                }
                changeLockApp(appEntity);
            });
            return;
        }
        changeLockApp(appEntity);
    }

    private void changeLockApp(AppEntity appEntity) {
        mPresenter.changeLockApp(appEntity);
        // The row follows what the user asked at once, also while the app waits in the queue.
        notifyDataChanged(appEntity);
    }

    @Override
    public void onGroupClick(GroupAppInfo groupAppInfo) {
        groupAppInfo.setShowApps(!groupAppInfo.isShowApps());
        refreshListApps();
    }

    private SortObj currentSortObj() {
        return isLockedTab() ? dataManager().getCurrSortObjLockApps() : dataManager().getCurrSortObjAllApps();
    }

    private void showSortDialog() {
        SortAppDialog dialog = SortAppDialog.newInstance(currentSortObj());
        dialog.setOnSortAppsListener(this);
        dialog.show(getChildFragmentManager(), "SortAppDialog");
    }

    /**
     * Stores the choice for this tab (it holds after a restart) and re-sorts the list.
     */
    @Override
    public void onSortApps(SortObj sortObj) {
        if (isLockedTab()) {
            dataManager().saveSortObjLockApps(sortObj);
        } else {
            dataManager().saveSortObjAllApps(sortObj);
        }
        updateSortLabel();
        refreshListApps();
    }

    private void updateSortLabel() {
        if (tvSort == null) return;
        SortObj sortObj = currentSortObj();
        int type;
        switch (sortObj.getType()) {
            case BY_SIZE:
                type = R.string.lbl_sort_by_size;
                break;
            case BY_DATE:
                type = R.string.lbl_sort_by_date;
                break;
            default:
                type = R.string.lbl_sort_by_name;
                break;
        }
        int condition = sortObj.isDescending() ? R.string.lbl_sort_descending : R.string.lbl_sort_ascending;
        tvSort.setText(getString(R.string.format_sort_apps, getString(type), getString(condition)));
    }

    public interface ItfInstallAppsFrmListener {
        void onAppFrmCreateViewSuccess(String tabName);

        void emptyLockedApps(String tabName);
    }
}
