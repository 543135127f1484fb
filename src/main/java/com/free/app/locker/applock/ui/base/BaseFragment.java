package com.free.app.locker.applock.ui.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.free.lock.themes.ThemeModules;

/**
 * Base of the pager pages and tabs. The host Context is kept from onAttach so pages can use it
 * while building their views.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    protected Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public ThemeModules getThemeModules() {
        return ThemeModules.getInstance();
    }

    /**
     * Lets a page consume Back before its host does.
     *
     * @return true when the page handled Back; the default page does not.
     */
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Called by the host when this page becomes the one shown. The default page has nothing to
     * refresh.
     */
    public void onRefresh() {
    }
}
