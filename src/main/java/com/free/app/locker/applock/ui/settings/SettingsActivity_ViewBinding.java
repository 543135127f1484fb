/*
 * Sets thirteen view fields on SettingsActivity from the given root and attaches debounced click
 * listeners to ten row views, keeping those ten in fields of its own. The gift image, the
 * fingerprint row and the switches are bound first, then the clickable rows, then the gift action
 * row, version, mail, root, banner and divider views. Binding must happen on the main thread after
 * the layout is inflated, and the activity's bound fields are null again after unbind.
 */
package com.free.app.locker.applock.ui.settings;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.app.locker.applock.R;

/**
 * Binds SettingsActivity's fields to activity_settings and routes every row's click to its single
 * onClick(View), which tells the rows apart by id. unbind() undoes this and may run only once.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, which is how a repeat call is detected.
   */
  private SettingsActivity target;
  /**
   * Each of these views keeps a listener that calls target; they are held only so unbind can
   * remove it.
   */
  private View viewBtnChangePassword;
  private View viewBtnVisiblePattern;
  private View viewBtnRateApp;
  private View viewBtnMoreApps;
  private View viewBtnGift;
  private View viewBtnChangeSecurityMail;
  private View viewBtnShareApp;
  private View viewBtnUseFingerprint;
  private View viewBtnEnableAppLock;
  private View viewBtnHideApplock;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Looks up ids in the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any view that contains every id below will do as source. Lookups run in order and the first
   * failure throws, leaving the fields assigned before it set on the activity.
   */
  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequired* throws if the id is missing or the view has another type. The quoted text
    // names the field in that error.
    target.imgGift = Utils.findRequiredViewAsType(source, R.id.img_gift, "field 'imgGift'", ImageView.class);
    target.rltFingerprint = Utils.findRequiredViewAsType(source, R.id.rlt_fingerprint, "field 'rltFingerprint'", RelativeLayout.class);
    // All four switches must be SwitchCompat in the layout; a plain Switch would fail this cast
    // check.
    target.switchFingerPrint = Utils.findRequiredViewAsType(source, R.id.switch_use_finger_print, "field 'switchFingerPrint'", SwitchCompat.class);
    target.switchEnableAppLocked = Utils.findRequiredViewAsType(source, R.id.switch_enable, "field 'switchEnableAppLocked'", SwitchCompat.class);
    target.switchVisiblePattern = Utils.findRequiredViewAsType(source, R.id.switch_visible_pattern, "field 'switchVisiblePattern'", SwitchCompat.class);
    target.switchHideAppLocked = Utils.findRequiredViewAsType(source, R.id.switch_hide_applock, "field 'switchHideAppLocked'", SwitchCompat.class);
    // Every row below reaches the same target.onClick, so a new row also needs its id handled
    // there.
    view = Utils.findRequiredView(source, R.id.btn_change_password, "method 'onClick'");
    viewBtnChangePassword = view;
    // The debouncing listener ignores clicks on any debounced view until a re-enable it posts to
    // the main thread has run, so two quick taps on different rows start one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_visible_pattern, "method 'onClick'");
    viewBtnVisiblePattern = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rate_app, "method 'onClick'");
    viewBtnRateApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more_apps, "method 'onClick'");
    viewBtnMoreApps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btn_gift is both a field (its visibility follows the gift ad) and a click target.
    view = Utils.findRequiredView(source, R.id.btn_gift, "field 'btnGift' and method 'onClick'");
    // castView type-checks the view already found instead of searching again, so one lookup serves
    // both the field and the listener.
    target.btnGift = Utils.castView(view, R.id.btn_gift, "field 'btnGift'", Button.class);
    viewBtnGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_security_mail, "method 'onClick'");
    viewBtnChangeSecurityMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_app, "method 'onClick'");
    viewBtnShareApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_use_fingerprint, "method 'onClick'");
    viewBtnUseFingerprint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_enable_app_lock, "method 'onClick'");
    viewBtnEnableAppLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hide_applock, "method 'onClick'");
    viewBtnHideApplock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These lookups run after all listeners are attached; if one fails, the rows already found
    // keep listeners pointing at the activity.
    target.rltGiftAction = Utils.findRequiredView(source, R.id.rlt_gift, "field 'rltGiftAction'");
    target.tvCurrVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvCurrVersion'", TextView.class);
    target.tvCurSecuMails = Utils.findRequiredViewAsType(source, R.id.tv_current_secu_mail, "field 'tvCurSecuMails'", TextView.class);
    // The root layout itself carries the activity_settings id and is bound as a plain View.
    target.viewRoot = Utils.findRequiredView(source, R.id.activity_settings, "field 'viewRoot'");
    target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads, "field 'viewBannerAds'", FrameLayout.class);
    // divider_7 is bound as divGift with no type check.
    target.divGift = Utils.findRequiredView(source, R.id.divider_7, "field 'divGift'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding counts as spent even if a later step throws.
    this.target = null;

    // The activity's fields are nulled so it drops its references to the views; code using them
    // after unbind meets null.
    target.imgGift = null;
    target.rltFingerprint = null;
    target.switchFingerPrint = null;
    target.switchEnableAppLocked = null;
    target.switchVisiblePattern = null;
    target.switchHideAppLocked = null;
    target.btnGift = null;
    target.rltGiftAction = null;
    target.tvCurrVersion = null;
    target.tvCurSecuMails = null;
    target.viewRoot = null;
    target.viewBannerAds = null;
    target.divGift = null;

    // Listeners are removed so a view that outlives the binding no longer calls into target.
    viewBtnChangePassword.setOnClickListener(null);
    viewBtnChangePassword = null;
    viewBtnVisiblePattern.setOnClickListener(null);
    viewBtnVisiblePattern = null;
    viewBtnRateApp.setOnClickListener(null);
    viewBtnRateApp = null;
    viewBtnMoreApps.setOnClickListener(null);
    viewBtnMoreApps = null;
    // This is the same view as target.btnGift, cleared above; the listener is removed through this
    // class's own reference.
    viewBtnGift.setOnClickListener(null);
    viewBtnGift = null;
    viewBtnChangeSecurityMail.setOnClickListener(null);
    viewBtnChangeSecurityMail = null;
    viewBtnShareApp.setOnClickListener(null);
    viewBtnShareApp = null;
    viewBtnUseFingerprint.setOnClickListener(null);
    viewBtnUseFingerprint = null;
    viewBtnEnableAppLock.setOnClickListener(null);
    viewBtnEnableAppLock = null;
    viewBtnHideApplock.setOnClickListener(null);
    viewBtnHideApplock = null;
  }
}
