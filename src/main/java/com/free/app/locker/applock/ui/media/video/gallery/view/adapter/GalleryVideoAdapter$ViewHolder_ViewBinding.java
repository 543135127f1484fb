/*
 * Connects a GalleryVideoAdapter album cell to its ViewHolder: the cover, the album name and the
 * count text are found by id, type-checked and stored in the holder. The cell's container gets a
 * debounced listener that calls the holder's onClick, and that container view is kept here so
 * unbind can detach the listener.
 */
package com.free.app.locker.applock.ui.media.video.gallery.view.adapter;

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
 * Binds an album cell's views and wires the container click to ViewHolder.onClick.
 */
public class GalleryVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GalleryVideoAdapter.ViewHolder target;

  private View viewCvContainer;

  @UiThread
  public GalleryVideoAdapter$ViewHolder_ViewBinding(final GalleryVideoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The field imgCover is bound to imv_gallery and tvAlbum to tv_albums, so field and id names
    // differ.
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.imv_gallery, "field 'imgCover'", ImageView.class);
    target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_albums, "field 'tvAlbum'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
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
    GalleryVideoAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCover = null;
    target.tvAlbum = null;
    target.tvCount = null;

    viewCvContainer.setOnClickListener(null);
    viewCvContainer = null;
  }
}
