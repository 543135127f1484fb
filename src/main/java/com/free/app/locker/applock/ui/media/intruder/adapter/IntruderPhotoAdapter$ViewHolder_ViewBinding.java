package com.free.app.locker.applock.ui.media.intruder.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.app.locker.applock.R;

/**
 * Binds the row's picture and time, and routes taps on the row and on its delete button to
 * ViewHolder.onClick.
 */
public class IntruderPhotoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IntruderPhotoAdapter.ViewHolder target;

  private View viewContainer;

  private View viewImgDelete;

  @UiThread
  public IntruderPhotoAdapter$ViewHolder_ViewBinding(final IntruderPhotoAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.imv_photo, "field 'imgPhoto'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
    viewContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_delete, "method 'onClick'");
    viewImgDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntruderPhotoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPhoto = null;
    target.tvTime = null;

    viewContainer.setOnClickListener(null);
    viewContainer = null;
    viewImgDelete.setOnClickListener(null);
    viewImgDelete = null;
  }
}
