/*
 * Connects a SelectVideoAdapter cell to its ViewHolder: three views are found by id, cast to their
 * types and stored in the holder's fields, and the container gets a debounced listener that
 * forwards to the holder's onClick. unbind clears both and works only once.
 */
package com.free.app.locker.applock.ui.media.video.gallery.select.view.adapter;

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
 * Binds a video cell's views and wires the container click to ViewHolder.onClick.
 */
public class SelectVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  private SelectVideoAdapter.ViewHolder target;

  private View viewCvContainer;

  @UiThread
  public SelectVideoAdapter$ViewHolder_ViewBinding(final SelectVideoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the cell layout or the view is not an ImageView; the quoted
    // text names the field in that error.
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.imv_video, "field 'imgVideo'", ImageView.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.imv_cover, "field 'imgCover'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
    viewCvContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectVideoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgVideo = null;
    target.imgCover = null;
    target.tvName = null;

    // Removes the listener so a recycled view no longer calls into the old holder.
    viewCvContainer.setOnClickListener(null);
    viewCvContainer = null;
  }
}
