/*
 * Connects a MyNavigationView to the rows of its drawer layout. The constructor looks up each row
 * by id and stores it in the matching MyNavigationView field. It also routes the row's clicks
 * through a debounced listener to one shared onViewClicked handler, which receives the tapped
 * view. Two rows, item_language and item_report, get the click route but no field, while
 * scrollView gets a field but no click route. unbind reverses this work once: it nulls the fields
 * and detaches the listeners, so the views and the target stop referencing each other.
 */
package com.free.app.locker.applock.ui.custom.navigationdrawer;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.app.locker.applock.R;

public class MyNavigationView_ViewBinding implements Unbinder {
  private MyNavigationView target;

  /**
   * One reference for each clickable view, kept only so unbind can detach its listener; each is
   * set once in the constructor and nulled in unbind.
   */
  private View viewItemPrivatePhoto;

  private View viewItemPrivateVideo;

  private View viewItemThemes;

  private View viewItemEnableApplock;

  private View viewItemAskLockNewApp;

  private View viewItemLockIncomingCall;

  private View viewItemChangePass;

  private View viewItemChangeEmail;

  private View viewItemHideMyself;

  private View viewItemVisiblePattern;

  private View viewItemShowSystemApps;

  private View viewItemRate;

  private View viewItemShare;

  private View viewItemMoreApp;

  private View viewItemAds;

  /**
   * Holds the version text view, which takes clicks like the rows but is bound as a plain
   * TextView.
   */
  private View viewTvVersion;

  private View viewItemUseFingerPrint;

  private View viewItemAutoLockTimeOut;

  private View viewItemPreventUninstall;

  private View viewItemIntruderManager;

  /**
   * item_language and item_report have no target field, so these two references are the only
   * handle unbind has on them.
   */
  private View viewItemLanguage;

  private View viewItemReport;

  @UiThread
  public MyNavigationView_ViewBinding(MyNavigationView target) {
    this(target, target);
  }

  @UiThread
  public MyNavigationView_ViewBinding(MyNavigationView target, View source) {
    this.target = target;

    // view is reused for each lookup: it holds the found view just long enough to cast it,
    // remember it and attach its listener.
    View view;
    // The description string is used only in the exception message, which names both the field and
    // the click method when item_private_photo is absent.
    view = Utils.findRequiredView(source, R.id.item_private_photo, "field 'itemPrivatePhoto' and method 'onViewClicked'");
    // castView throws if the layout declares item_private_photo with a class other than
    // NavigationItem.
    target.itemPrivatePhoto = Utils.castView(view, R.id.item_private_photo, "field 'itemPrivatePhoto'", NavigationItem.class);
    viewItemPrivatePhoto = view;
    // Every row's listener calls the same onViewClicked, so that handler must tell rows apart by
    // v's id; DebouncingOnClickListener drops taps that come too soon after one another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same pattern for item_private_video; a lookup's place in the sequence does not change the
    // result, as long as each id exists.
    view = Utils.findRequiredView(source, R.id.item_private_video, "field 'itemPrivateVideo' and method 'onViewClicked'");
    target.itemPrivateVideo = Utils.castView(view, R.id.item_private_video, "field 'itemPrivateVideo'", NavigationItem.class);
    viewItemPrivateVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_themes, "field 'itemThemes' and method 'onViewClicked'");
    target.itemThemes = Utils.castView(view, R.id.item_themes, "field 'itemThemes'", NavigationItem.class);
    viewItemThemes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // item_enable_applock is stored as a NavigationItem, so its embedded switch can be reached
    // through isChecked and setChecked on the field.
    view = Utils.findRequiredView(source, R.id.item_enable_applock, "field 'itemEnableApplock' and method 'onViewClicked'");
    target.itemEnableApplock = Utils.castView(view, R.id.item_enable_applock, "field 'itemEnableApplock'", NavigationItem.class);
    viewItemEnableApplock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The id item_ask_locking_new_app differs from the field name itemAskLockNewApp; only the id
    // has to match the layout.
    view = Utils.findRequiredView(source, R.id.item_ask_locking_new_app, "field 'itemAskLockNewApp' and method 'onViewClicked'");
    target.itemAskLockNewApp = Utils.castView(view, R.id.item_ask_locking_new_app, "field 'itemAskLockNewApp'", NavigationItem.class);
    viewItemAskLockNewApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The lookup uses item_lock_incomming_call exactly as written, so the layout must declare that
    // same id or binding throws here.
    view = Utils.findRequiredView(source, R.id.item_lock_incomming_call, "field 'itemLockIncomingCall' and method 'onViewClicked'");
    target.itemLockIncomingCall = Utils.castView(view, R.id.item_lock_incomming_call, "field 'itemLockIncomingCall'", NavigationItem.class);
    viewItemLockIncomingCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The password and email rows are wired the same way; both clicks still arrive at
    // onViewClicked with the row itself as v.
    view = Utils.findRequiredView(source, R.id.item_change_pass, "field 'itemChangePass' and method 'onViewClicked'");
    target.itemChangePass = Utils.castView(view, R.id.item_change_pass, "field 'itemChangePass'", NavigationItem.class);
    viewItemChangePass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_change_email, "field 'itemChangeEmail' and method 'onViewClicked'");
    target.itemChangeEmail = Utils.castView(view, R.id.item_change_email, "field 'itemChangeEmail'", NavigationItem.class);
    viewItemChangeEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // item_hide_myself and item_visible_pattern are stored as NavigationItem, so their switches
    // can be read through the NavigationItem field as well.
    view = Utils.findRequiredView(source, R.id.item_hide_myself, "field 'itemHideMyself' and method 'onViewClicked'");
    target.itemHideMyself = Utils.castView(view, R.id.item_hide_myself, "field 'itemHideMyself'", NavigationItem.class);
    viewItemHideMyself = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_visible_pattern, "field 'itemVisiblePattern' and method 'onViewClicked'");
    target.itemVisiblePattern = Utils.castView(view, R.id.item_visible_pattern, "field 'itemVisiblePattern'", NavigationItem.class);
    viewItemVisiblePattern = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_show_system_apps, "field 'itemShowSystemApps' and method 'onViewClicked'");
    target.itemShowSystemApps = Utils.castView(view, R.id.item_show_system_apps, "field 'itemShowSystemApps'", NavigationItem.class);
    viewItemShowSystemApps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The rate, share, more-app and ads rows follow the same shape as the rows above: a required
    // NavigationItem, a stored view and a debounced listener.
    view = Utils.findRequiredView(source, R.id.item_rate, "field 'itemRate' and method 'onViewClicked'");
    target.itemRate = Utils.castView(view, R.id.item_rate, "field 'itemRate'", NavigationItem.class);
    viewItemRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_share, "field 'itemShare' and method 'onViewClicked'");
    target.itemShare = Utils.castView(view, R.id.item_share, "field 'itemShare'", NavigationItem.class);
    viewItemShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_more_app, "field 'itemMoreApp' and method 'onViewClicked'");
    target.itemMoreApp = Utils.castView(view, R.id.item_more_app, "field 'itemMoreApp'", NavigationItem.class);
    viewItemMoreApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_ads, "field 'itemAds' and method 'onViewClicked'");
    target.itemAds = Utils.castView(view, R.id.item_ads, "field 'itemAds'", NavigationItem.class);
    viewItemAds = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_version is cast to TextView rather than NavigationItem, yet it gets the same click route,
    // so onViewClicked also sees taps on the version text.
    view = Utils.findRequiredView(source, R.id.tv_version, "field 'tvVersion' and method 'onViewClicked'");
    target.tvVersion = Utils.castView(view, R.id.tv_version, "field 'tvVersion'", TextView.class);
    viewTvVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // scrollView is looked up and cast in one step because it needs no listener and no stored
    // view; a view of another type with this id throws.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The rows bound after scrollView behave the same; their place in the order only decides which
    // missing id is reported first.
    view = Utils.findRequiredView(source, R.id.item_use_finger_print, "field 'itemUseFingerPrint' and method 'onViewClicked'");
    target.itemUseFingerPrint = Utils.castView(view, R.id.item_use_finger_print, "field 'itemUseFingerPrint'", NavigationItem.class);
    viewItemUseFingerPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_auto_lock_time_out, "field 'itemAutoLockTimeOut' and method 'onViewClicked'");
    target.itemAutoLockTimeOut = Utils.castView(view, R.id.item_auto_lock_time_out, "field 'itemAutoLockTimeOut'", NavigationItem.class);
    viewItemAutoLockTimeOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_prevent_uninstall, "field 'itemPreventUninstall' and method 'onViewClicked'");
    target.itemPreventUninstall = Utils.castView(view, R.id.item_prevent_uninstall, "field 'itemPreventUninstall'", NavigationItem.class);
    viewItemPreventUninstall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_intruder_manager, "field 'itemIntruderManager' and method 'onViewClicked'");
    target.itemIntruderManager = Utils.castView(view, R.id.item_intruder_manager, "field 'itemIntruderManager'", NavigationItem.class);
    viewItemIntruderManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a click route is bound for item_language, so the view is checked for existence but
    // never cast; a view of any type passes.
    view = Utils.findRequiredView(source, R.id.item_language, "method 'onViewClicked'");
    viewItemLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like item_language, item_report is found and wired but not stored on MyNavigationView.
    view = Utils.findRequiredView(source, R.id.item_report, "method 'onViewClicked'");
    viewItemReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before nulling the field, so the clears below still reach the
    // object.
    MyNavigationView target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, scrollView included, so MyNavigationView no longer
    // holds the child views after unbind.
    target.itemPrivatePhoto = null;
    target.itemPrivateVideo = null;
    target.itemThemes = null;
    target.itemEnableApplock = null;
    target.itemAskLockNewApp = null;
    target.itemLockIncomingCall = null;
    target.itemChangePass = null;
    target.itemChangeEmail = null;
    target.itemHideMyself = null;
    target.itemVisiblePattern = null;
    target.itemShowSystemApps = null;
    target.itemRate = null;
    target.itemShare = null;
    target.itemMoreApp = null;
    target.itemAds = null;
    target.tvVersion = null;
    target.scrollView = null;
    target.itemUseFingerPrint = null;
    target.itemAutoLockTimeOut = null;
    target.itemPreventUninstall = null;
    target.itemIntruderManager = null;

    // Detaching each listener frees the anonymous instance that captures target, so the views stop
    // keeping MyNavigationView reachable; the stored reference is then nulled too.
    viewItemPrivatePhoto.setOnClickListener(null);
    viewItemPrivatePhoto = null;
    viewItemPrivateVideo.setOnClickListener(null);
    viewItemPrivateVideo = null;
    viewItemThemes.setOnClickListener(null);
    viewItemThemes = null;
    viewItemEnableApplock.setOnClickListener(null);
    viewItemEnableApplock = null;
    viewItemAskLockNewApp.setOnClickListener(null);
    viewItemAskLockNewApp = null;
    viewItemLockIncomingCall.setOnClickListener(null);
    viewItemLockIncomingCall = null;
    viewItemChangePass.setOnClickListener(null);
    viewItemChangePass = null;
    viewItemChangeEmail.setOnClickListener(null);
    viewItemChangeEmail = null;
    viewItemHideMyself.setOnClickListener(null);
    viewItemHideMyself = null;
    viewItemVisiblePattern.setOnClickListener(null);
    viewItemVisiblePattern = null;
    viewItemShowSystemApps.setOnClickListener(null);
    viewItemShowSystemApps = null;
    viewItemRate.setOnClickListener(null);
    viewItemRate = null;
    viewItemShare.setOnClickListener(null);
    viewItemShare = null;
    viewItemMoreApp.setOnClickListener(null);
    viewItemMoreApp = null;
    viewItemAds.setOnClickListener(null);
    viewItemAds = null;
    viewTvVersion.setOnClickListener(null);
    viewTvVersion = null;
    viewItemUseFingerPrint.setOnClickListener(null);
    viewItemUseFingerPrint = null;
    viewItemAutoLockTimeOut.setOnClickListener(null);
    viewItemAutoLockTimeOut = null;
    viewItemPreventUninstall.setOnClickListener(null);
    viewItemPreventUninstall = null;
    viewItemIntruderManager.setOnClickListener(null);
    viewItemIntruderManager = null;
    // item_language and item_report have no target field to clear, so only their listeners are
    // removed here.
    viewItemLanguage.setOnClickListener(null);
    viewItemLanguage = null;
    viewItemReport.setOnClickListener(null);
    viewItemReport = null;
  }
}
