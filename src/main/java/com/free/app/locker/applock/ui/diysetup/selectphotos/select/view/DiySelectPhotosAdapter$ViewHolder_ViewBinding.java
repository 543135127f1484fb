/*
 * Binds the photo-item views of DiySelectPhotosAdapter.ViewHolder by resource id and wires up
 * their clicks, then undoes both on unbind. The constructor fills the holder's four view fields.
 * It also attaches debounced click listeners to the delete icon and the card container. Both
 * listeners forward to the holder's onClick, which tells the views apart by id. The two clickable
 * views are kept in fields only so that unbind can detach their listeners.
 */
package com.free.app.locker.applock.ui.diysetup.selectphotos.select.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.app.locker.applock.R;

public class DiySelectPhotosAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiySelectPhotosAdapter.ViewHolder target;

  private View imgDeleteView;

  private View containerView;

  @UiThread
  public DiySelectPhotosAdapter$ViewHolder_ViewBinding(
      final DiySelectPhotosAdapter.ViewHolder holder, View source) {
    target = holder;
    View view;
    // Each required lookup throws if the id is missing from the inflated layout, so the item
    // layout must contain all five ids.
    holder.imgPhoto = Utils.findRequiredViewAsType(source, R.id.imv_photo, "field 'imgPhoto'", ImageView.class);
    holder.imgCover = Utils.findRequiredViewAsType(source, R.id.imv_covert, "field 'imgCover'", ImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_delete_item_diy_photo_select, "field 'imgDele' and method 'onClick'");
    holder.imgDele = Utils.castView(view, R.id.img_delete_item_diy_photo_select, "field 'imgDele'", ImageView.class);
    imgDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiySelectPhotosAdapter.ViewHolder target = this.target;
    // unbind works only once. The target is nulled first, so a second call fails here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPhoto = null;
    target.imgCover = null;
    target.tvName = null;
    target.imgDele = null;

    imgDeleteView.setOnClickListener(null);
    imgDeleteView = null;
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
