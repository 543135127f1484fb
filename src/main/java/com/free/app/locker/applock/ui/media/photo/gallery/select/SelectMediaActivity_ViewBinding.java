/*
 * Binds SelectMediaActivity's views. The constructor finds the root view and photo list by id
 * inside a source view and stores them on the activity, and it attaches a click listener to the OK
 * button that calls the activity's onClick. unbind reverses this and may be called once; a second
 * call throws.
 */
package com.free.app.locker.applock.ui.media.photo.gallery.select;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.app.locker.applock.R;

public class SelectMediaActivity_ViewBinding implements Unbinder {
  private SelectMediaActivity target;

  private View btnOk;

  @UiThread
  public SelectMediaActivity_ViewBinding(SelectMediaActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectMediaActivity_ViewBinding(final SelectMediaActivity target, View source) {
    this.target = target;

    View view;
    target.viewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
    target.rvPhotos = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'rvPhotos'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    btnOk = view;
    // The debouncing listener ignores further clicks that come right after one it has just
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMediaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRoot = null;
    target.rvPhotos = null;

    btnOk.setOnClickListener(null);
    btnOk = null;
  }
}
