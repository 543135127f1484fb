package com.free.app.locker.applock.ui.media.intruder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.custom.EmptyRecyclerView;
import com.free.app.locker.applock.ui.custom.EmptyView;

/**
 * Binds the activity's five fields. Every id is required, so a layout without one throws.
 */
public class IntruderManagerActivity_ViewBinding implements Unbinder {
  private IntruderManagerActivity target;

  @UiThread
  public IntruderManagerActivity_ViewBinding(IntruderManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntruderManagerActivity_ViewBinding(IntruderManagerActivity target, View source) {
    this.target = target;

    target.viewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
    target.rvIntruders = Utils.findRequiredViewAsType(source, R.id.rv_intruders, "field 'rvIntruders'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.viewBannerAdsBottom = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAdsBottom'", FrameLayout.class);
    target.switchCaptureSelfie = Utils.findRequiredViewAsType(source, R.id.switch_capture_selfie, "field 'switchCaptureSelfie'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntruderManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRoot = null;
    target.rvIntruders = null;
    target.emptyView = null;
    target.viewBannerAdsBottom = null;
    target.switchCaptureSelfie = null;
  }
}
