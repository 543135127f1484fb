/*
 * Binding happens once, in the constructor. It looks up each required view in the source layout
 * and stores it in the target's package-visible fields. For the five buttons it also keeps its own
 * reference and attaches one shared click listener that forwards to target.onClick. unbind
 * reverses this by nulling the target's fields and detaching those listeners, and it may run only
 * once.
 */
package com.free.app.locker.applock.ui.custom;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.app.locker.applock.R;

/**
 * Fills MyMediaControllerView's fields from the media_controller layout and wires its five buttons
 * to onClick.
 */
public class MyMediaControllerView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to mark the bindings as already
   * cleared.
   */
  private MyMediaControllerView target;

  /**
   * The button references are kept here because unbind must still reach the buttons after the
   * target's fields are nulled.
   */
  private View viewBtnPrev;

  private View viewBtnRew;

  private View viewBtnPause;

  private View viewBtnFfwd;

  private View viewBtnNext;

  @UiThread
  public MyMediaControllerView_ViewBinding(final MyMediaControllerView target, View source) {
    this.target = target;

    View view;
    // One instance serves all five buttons and drops repeated clicks that come in quick
    // succession.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    };
    // findRequiredView throws when the id is missing from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_prev_video, "field 'btnPrev' and method 'onClick'");
    // castView fails the same way if the view is not an ImageButton.
    target.btnPrev = Utils.castView(view, R.id.btn_prev_video, "field 'btnPrev'", ImageButton.class);
    viewBtnPrev = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.btn_rew_video, "field 'btnRew' and method 'onClick'");
    target.btnRew = Utils.castView(view, R.id.btn_rew_video, "field 'btnRew'", ImageButton.class);
    viewBtnRew = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.btn_pause_video, "field 'btnPause' and method 'onClick'");
    target.btnPause = Utils.castView(view, R.id.btn_pause_video, "field 'btnPause'", ImageButton.class);
    viewBtnPause = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.btn_ffwd_video, "field 'btnFfwd' and method 'onClick'");
    target.btnFfwd = Utils.castView(view, R.id.btn_ffwd_video, "field 'btnFfwd'", ImageButton.class);
    viewBtnFfwd = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.btn_next_video, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next_video, "field 'btnNext'", ImageButton.class);
    viewBtnNext = view;
    view.setOnClickListener(listener);
    // The seek bar and time labels have no click binding, so only their fields are set.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_video, "field 'seekBar'", SeekBar.class);
    target.tvTimeCurrent = Utils.findRequiredViewAsType(source, R.id.tv_time_current, "field 'tvTimeCurrent'", TextView.class);
    target.tvTimeTotal = Utils.findRequiredViewAsType(source, R.id.tv_time_total, "field 'tvTimeTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMediaControllerView target = this.target;
    // A second unbind fails here rather than calling methods on the button references that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPrev = null;
    target.btnRew = null;
    target.btnPause = null;
    target.btnFfwd = null;
    target.btnNext = null;
    target.seekBar = null;
    target.tvTimeCurrent = null;
    target.tvTimeTotal = null;

    // Removing the listeners stops a later click from reaching onClick on a target whose views are
    // now null.
    viewBtnPrev.setOnClickListener(null);
    viewBtnPrev = null;
    viewBtnRew.setOnClickListener(null);
    viewBtnRew = null;
    viewBtnPause.setOnClickListener(null);
    viewBtnPause = null;
    viewBtnFfwd.setOnClickListener(null);
    viewBtnFfwd = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
