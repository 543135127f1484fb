package com.free.app.locker.applock.ui.theme.themestore.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The theme store's tabs: one page per fragment, titled in the order added. A FragmentPagerAdapter,
 * so each page's fragment is tagged with its position (ThemeStoreActivity finds the pattern page
 * by its ":0" tag). Same shape as MainActivity's ViewPagerAdapter.
 */
public class ThemeStorePagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private final ArrayList<String> mFragmentTitleList = new ArrayList<>();

    public ThemeStorePagerAdapter(FragmentManager manager) {
        super(manager);
    }

    // add a fragment and its title in the corresponding list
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
}
