/*
 * Links PrivatePhotoActivity's annotated fields to views in its layout and wires the add button to
 * the activity's onClick; unbind undoes both. The one-argument constructor looks the views up from
 * the activity window's decor view. Each lookup is required, so a missing id or a wrong type fails
 * in the constructor rather than later.
 */
package com.free.app.locker.applock.ui.media.photo.vault;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.custom.EmptyRecyclerView;
import com.free.app.locker.applock.ui.custom.EmptyView;

public class PrivatePhotoActivity_ViewBinding implements Unbinder {
  private PrivatePhotoActivity target;

  private View viewAddButton;

  @UiThread
  public PrivatePhotoActivity_ViewBinding(PrivatePhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivatePhotoActivity_ViewBinding(final PrivatePhotoActivity target, View source) {
    this.target = target;

    target.viewBannerAdsBottom = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAdsBottom'", FrameLayout.class);
    target.viewRoot = Utils.findRequiredView(source, R.id.activity_private_photo, "field 'viewRoot'");
    target.rvPhotoVault = Utils.findRequiredViewAsType(source, R.id.rv_vault, "field 'rvPhotoVault'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    // Only the button's listener is bound, not a field; keeping the view here lets unbind remove
    // that listener.
    viewAddButton = Utils.findRequiredView(source, R.id.btn_add, "method 'onClick'");
    viewAddButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivatePhotoActivity target = this.target;
    // Calling unbind twice throws here, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBannerAdsBottom = null;
    target.viewRoot = null;
    target.rvPhotoVault = null;
    target.emptyView = null;
    target.mToolbar = null;

    // Removing the listener stops the button from calling into the activity after unbind.
    viewAddButton.setOnClickListener(null);
    viewAddButton = null;
  }
}
