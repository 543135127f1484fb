/*
 * ButterKnife binding for FingerPrintFragment. The constructor looks up the note text and the
 * Enable and Not now buttons in the inflated view and stores them in the fragment's fields. It
 * also wires clicks on Enable, Not now and Back to the fragment's handlers. unbind clears the
 * fields and the listeners and may run only once.
 */
package com.free.app.locker.applock.ui.setup.view.fragment.fingerprint;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.app.locker.applock.R;

public class FingerPrintFragment_ViewBinding implements Unbinder {
  private FingerPrintFragment target;

  private View viewBtnEnable;
  private View viewBtnNotNow;
  private View viewBtnBack;

  @UiThread
  public FingerPrintFragment_ViewBinding(final FingerPrintFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the message names the
    // field or method that needed it.
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_enable, "field 'btnEnable' and method 'useFingerPrint'");
    target.btnEnable = Utils.castView(view, R.id.btn_enable, "field 'btnEnable'", Button.class);
    viewBtnEnable = view;
    // The debouncing listener drops rapid repeat clicks, so one double tap calls useFingerPrint
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useFingerPrint();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_not_now, "field 'btnNotNow' and method 'notUseFingerPrintNow'");
    target.btnNotNow = Utils.castView(view, R.id.btn_not_now, "field 'btnNotNow'", Button.class);
    viewBtnNotNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notUseFingerPrintNow();
      }
    });
    // Back is bound only for its click; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FingerPrintFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNote = null;
    target.btnEnable = null;
    target.btnNotNow = null;

    // Removing the listeners means the views no longer keep the fragment reachable through the
    // anonymous handlers.
    viewBtnEnable.setOnClickListener(null);
    viewBtnEnable = null;
    viewBtnNotNow.setOnClickListener(null);
    viewBtnNotNow = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
