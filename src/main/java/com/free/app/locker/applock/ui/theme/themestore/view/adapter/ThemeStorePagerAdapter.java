package com.free.app.locker.applock.ui.theme.themestore.view.adapter;

import androidx.fragment.app.FragmentManager;

import com.free.app.locker.applock.ui.main.MainActivity;

/**
 * The theme store's tabs: MainActivity's pager adapter, one page per fragment, titled in the order
 * added. Its pages are tagged with their position (ThemeStoreActivity finds the pattern page by its
 * ":0" tag).
 */
public class ThemeStorePagerAdapter extends MainActivity.ViewPagerAdapter {

    public ThemeStorePagerAdapter(FragmentManager manager) {
        super(manager);
    }
}
