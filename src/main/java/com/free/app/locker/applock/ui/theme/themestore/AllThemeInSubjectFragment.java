/*
 * Shows the themes of one ThemeSubject as a three-column grid and handles a tap on one of them.
 * The subject comes from the fragment arguments. onCreateView builds a ThemeAdapter over that
 * subject's theme list and registers this fragment as its selection listener. When a theme is
 * tapped, its index in that list goes either to a download confirmation dialog or to
 * ChangePassThemeActivity. Which path is taken depends on whether the subject's app is installed,
 * and that is rechecked on every onResume.
 */
package com.free.app.locker.applock.ui.theme.themestore;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.BaseFragment;
import com.free.app.locker.applock.ui.change_theme.ChangePassThemeActivity;
import com.free.app.locker.applock.ui.theme.themestore.view.fragment.adapter.ThemeAdapter;
import com.free.app.locker.applock.utils.AndroidUtils;
import com.free.app.locker.applock.utils.Utils;
import com.free.lock.themes.object.Theme;
import com.free.lock.themes.object.ThemeSubject;

import java.util.ArrayList;

public class AllThemeInSubjectFragment extends BaseFragment implements ThemeAdapter.ItfThemeSelectListener {

    private static final int RQ_CHANGE_PASSWORD = 9023;

    @BindView(R.id.recycler_view)
    RecyclerView rvThemes;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefresh;

    /**
     * Null when the store has no subject of this kind; mList is then empty, so the grid has no
     * items to tap.
     */
    private ThemeSubject mCurrSubject;

    /**
     * Set first from the arguments, then replaced in onResume by a live check of the subject's app
     * id. onThemeSelect reads it to choose its path.
     */
    private boolean mIsAppThemeInstalled;

    private ThemeAdapter mAdapter;

    /**
     * The same list object the adapter shows, so indexOf on it gives the position the adapter
     * displays.
     */
    private ArrayList<Theme> mList;

    /**
     * A null subject is allowed; the store passes null for a tab whose list is empty. The subject
     * travels as a Serializable under "THEME_SUBJECT".
     */
    public static AllThemeInSubjectFragment newInstance(ThemeSubject themeSubject) {
        AllThemeInSubjectFragment fragment = new AllThemeInSubjectFragment();
        Bundle args = new Bundle();
        args.putSerializable("THEME_SUBJECT", themeSubject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so it overrides the argument flag, and it runs again on every
        // return to the screen, so an app installed in the meantime is picked up. A null subject
        // gives false.
        mIsAppThemeInstalled = mCurrSubject != null
                && AndroidUtils.isAppInstalled(getContext(), mCurrSubject.getAppId());
    }

    private void getThemeSubjectSelected() {
        // getArguments() is null unless the fragment was built through newInstance or given
        // arguments some other way.
        mCurrSubject = (ThemeSubject) getArguments().getSerializable("THEME_SUBJECT");
        // newInstance never sets this key, so the value is false until onResume recomputes it.
        mIsAppThemeInstalled = getArguments().getBoolean("IS_APP_THEM_INSTALLED", false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_theme, container, false);
        ButterKnife.bind(this, view);

        // Must run before mCurrSubject is read below. The store passes no subject for a kind it has
        // none of; that tab shows an empty grid.
        getThemeSubjectSelected();

        mList = mCurrSubject != null ? mCurrSubject.getAllThemes() : new ArrayList<>();
        mAdapter = new ThemeAdapter(getContext(), mList, mCurrSubject);
        mAdapter.setItfThemeSelectListener(this);
        rvThemes.setAdapter(mAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rvThemes.setLayoutManager(layoutManager);

        mSwipeRefresh.setColorSchemeResources(R.color.blue, R.color.purple,
                R.color.green, R.color.orange);
        // Nothing is reloaded on refresh: the spinner is stopped at once and the adapter redraws
        // the same list.
        mSwipeRefresh.setOnRefreshListener(() -> {
            mSwipeRefresh.setRefreshing(false);
            mAdapter.notifyDataSetChanged();
        });

        return view;
    }

    @Override
    public void onThemeSelect(Theme theme) {
        // Uses Theme.equals; a theme that is not in mList gives -1.
        int position = mList.indexOf(theme);

        // If the app is installed, the choice is saved and the screen opens. If it is not
        // installed and the subject is not the default one, only the download dialog is shown. A
        // default subject opens the screen directly.
        if (mIsAppThemeInstalled) {
            getThemeModules().saveApkThemeMaybeApplyInFuture(getContext(), mCurrSubject, position);

        } else if (!mCurrSubject.isThemeDefault()) {
            Utils.showDialogConfirmDownloadThemes(getContext(), mCurrSubject, position);
            return;
        }

        processToChangePassTheme(mCurrSubject, position);
    }

    private void processToChangePassTheme(ThemeSubject subject, int position) {
        Intent intent = new Intent(getContext(), ChangePassThemeActivity.class);
        intent.putExtra("INDEX_THEME", position);
        intent.putExtra("THEME_SUBJECT", subject);
        // In secondary-password setup the activity is started from the host activity with 14121.
        // The result then reaches the activity's onActivityResult, which finishes with RESULT_OK
        // for that code.
        if (getActivity().getIntent().hasExtra("EXTRA_SETUP_SECONDARY_PASSWORD")) {
            Log.i(TAG, "processToChangePassTheme: SETUP_SECONDARY_PASSWORD");
            intent.putExtra("EXTRA_SETUP_SECONDARY_PASSWORD", true);
            getActivity().startActivityForResult(intent, 14121);
        } else {
            startActivity(intent);
        }
    }

}
