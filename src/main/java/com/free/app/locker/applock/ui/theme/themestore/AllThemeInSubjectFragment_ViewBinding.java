/*
 * ButterKnife binder that fills the fragment's recycler and swipe-refresh fields from its inflated
 * view and nulls them again on unbind.
 */
package com.free.app.locker.applock.ui.theme.themestore;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.app.locker.applock.R;

public class AllThemeInSubjectFragment_ViewBinding implements Unbinder {
  private AllThemeInSubjectFragment target;

  @UiThread
  public AllThemeInSubjectFragment_ViewBinding(AllThemeInSubjectFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type; the quoted text names the
    // field in that error.
    target.rvThemes = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rvThemes'", RecyclerView.class);
    target.mSwipeRefresh =  Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllThemeInSubjectFragment target = this.target;
    // unbind works only once, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvThemes = null;
    target.mSwipeRefresh = null;
  }
}
