/*
 * Connects a GalleryMediaActivity to its layout through ButterKnife's Unbinder: the constructor
 * looks up views by id and writes them straight into the activity's fields, and unbind sets those
 * fields back to null.
 */
package com.free.app.locker.applock.ui.media.photo.gallery;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.custom.EmptyRecyclerView;
import com.free.app.locker.applock.ui.custom.EmptyView;

/**
 * Binds the activity's four fields. Every id is required, so a layout without one throws.
 */
public class GalleryMediaActivity_ViewBinding implements Unbinder {
  private GalleryMediaActivity target;

  @UiThread
  public GalleryMediaActivity_ViewBinding(GalleryMediaActivity target) {
    // Searches the window's decor view, so the activity's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryMediaActivity_ViewBinding(GalleryMediaActivity target, View source) {
    this.target = target;

    target.viewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
    // findRequiredViewAsType also casts the view, so a view of another class under this id fails
    // here, and the error names the field.
    target.rvGallery = Utils.findRequiredViewAsType(source, R.id.rv_gallery, "field 'rvGallery'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.viewBannerAdsBottom = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAdsBottom'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryMediaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so the guard above turns a second unbind into an
    // exception.
    this.target = null;

    target.viewRoot = null;
    target.rvGallery = null;
    target.emptyView = null;
    target.viewBannerAdsBottom = null;
  }
}
