/*
 * Binds SetupActivity's annotated views to the inflated layout and wires the
 * enable-background-service button to enableBackgroundService through a debouncing click listener.
 * unbind clears those fields and the listener; calling unbind a second time throws.
 */
package com.free.app.locker.applock.ui.setup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.app.locker.applock.R;

public class SetupActivity_ViewBinding implements Unbinder {
  private SetupActivity target;

  private View viewBtnEnableBackgroundService;

  @UiThread public SetupActivity_ViewBinding(SetupActivity target) {
    // The window's decor view is the root searched for every bound id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public SetupActivity_ViewBinding(final SetupActivity target, View source) {
    this.target = target;

    View view;
    // Fails when the id is absent; the message names the field and method that need the view.
    view = Utils.findRequiredView(source, R.id.btn_enable_backgroud_service, "field 'btnEnableBackgroundService' and method 'enableBackgroundService'");
    target.btnEnableBackgroundService = Utils.castView(view, R.id.btn_enable_backgroud_service, "field 'btnEnableBackgroundService'", ImageButton.class);
    // Kept only so unbind can detach its click listener.
    viewBtnEnableBackgroundService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enableBackgroundService();
      }
    });
    target.adsBottom = Utils.findRequiredViewAsType(source, R.id.fr_bottom_banner, "field 'adsBottom'", ViewGroup.class);
    target.mProgressBar = Utils.findRequiredView(source, R.id.fr_fake_progress, "field 'mProgressBar'");
    target.frSplash = Utils.findRequiredView(source, R.id.fr_splash, "field 'frSplash'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SetupActivity target = this.target;
    // target is cleared below, so any repeat unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEnableBackgroundService = null;
    target.adsBottom = null;
    target.mProgressBar = null;
    target.frSplash = null;

    // Detaching the listener drops its reference to the activity.
    viewBtnEnableBackgroundService.setOnClickListener(null);
    viewBtnEnableBackgroundService = null;
  }
}
