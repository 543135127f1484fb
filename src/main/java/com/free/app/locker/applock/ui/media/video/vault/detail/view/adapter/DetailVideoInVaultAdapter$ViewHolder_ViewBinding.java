/*
 * Connects the views of one item_video_in_private_vault row to a
 * DetailVideoInVaultAdapter.ViewHolder and undoes that link. The constructor looks up the required
 * views by id, stores them in the holder's fields and sets debounced click listeners on the more
 * button and the card container. unbind clears the fields and listeners again and may be called
 * once per binding.
 */
package com.free.app.locker.applock.ui.media.video.vault.detail.view.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.app.locker.applock.R;

public class DetailVideoInVaultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DetailVideoInVaultAdapter.ViewHolder target;

  private View openMoreView;
  private View containerView;

  @UiThread
  public DetailVideoInVaultAdapter$ViewHolder_ViewBinding(final DetailVideoInVaultAdapter.ViewHolder holder,
      View source) {
    this.target = holder;

    holder.imgCenter =
        Utils.findRequiredViewAsType(source, R.id.imv_video_center, "field 'imgCenter'", ImageView.class);
    holder.ckbSelectCenter =
        Utils.findRequiredViewAsType(source, R.id.ckb_select_center, "field 'ckbSelectCenter'",
            AppCompatCheckBox.class);
    holder.tvNameCenter =
        Utils.findRequiredViewAsType(source, R.id.tv_name_video_center, "field 'tvNameCenter'", TextView.class);
    View view =
            Utils.findRequiredView(source, R.id.open_more, "field 'btnOpenMore' and method 'openMore'");
    holder.btnOpenMore =
            Utils.castView(view, R.id.open_more, "field 'btnOpenMore'",
                    ImageButton.class);
    openMoreView = view;
    // A DebouncingOnClickListener drops clicks that come in too soon after the previous one, so a
    // double tap opens a single popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        holder.openMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        holder.onClick(p0);
      }
    });}
  @Override @CallSuper
  public void unbind() {
    DetailVideoInVaultAdapter.ViewHolder target = this.target;
    // A second unbind throws here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCenter = null;
    target.ckbSelectCenter = null;
    target.tvNameCenter = null;
    target.btnOpenMore = null;

    // The listeners are removed as well, because they hold a reference to the holder.
    openMoreView.setOnClickListener(null);
    openMoreView = null;
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
