/*
 * Connects MainActivity's view fields to views in its layout and wires the add button to
 * addToVault. The one-argument constructor searches the window's decor view, and each lookup
 * throws when its id is missing or the view has the wrong type. unbind clears every field set here
 * and the button's listener, and it may run only once, since a second call throws.
 */
package com.free.app.locker.applock.ui.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.custom.navigationdrawer.MyNavigationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so unbind can remove the click listener after target.btnAdd has been set to null.
   */
  private View btnAddView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.main_container, "field 'viewRoot'");
    target.viewRoot = view;
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mMyNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mMyNavigationView'", MyNavigationView.class);
    target.adBottomContainer = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'adBottomContainer'", ViewGroup.class);
    target.adsBottom = Utils.findRequiredViewAsType(source, R.id.ads_bottom, "field 'adsBottom'", ViewGroup.class);
    // The view is looked up once and used both for the btnAdd field and for the click handler.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'addToVault'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    btnAddView = view;
    // Debouncing drops clicks that arrive too soon after the previous one, so rapid taps call
    // addToVault once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addToVault();
      }
    });
    target.slidingTabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'slidingTabs'", TabLayout.class);
    target.mProgressBar = Utils.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.appBarSlidingTab = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarSlidingTab'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRoot = null;
    target.tvLoading = null;
    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.mMyNavigationView = null;
    target.adBottomContainer = null;
    target.adsBottom = null;
    target.btnAdd = null;
    target.slidingTabs = null;
    target.mProgressBar = null;
    target.appBarSlidingTab = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
