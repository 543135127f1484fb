/*
 * Pager adapter that serves setup fragments from a list the caller supplies. Each position maps to
 * the fragment at that index, and the page count is the list size.
 */
package com.free.app.locker.applock.ui.setup.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.free.app.locker.applock.ui.base.BaseFragment;

import java.util.ArrayList;

public class SetupPagerAdapter extends FragmentStatePagerAdapter {
  ArrayList<BaseFragment> fragments;

  public SetupPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
    super(fm);
    // The list is kept by reference and read on every getItem and getCount call.
    this.fragments = fragments;
  }

  public SetupPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }
}
