/*
 * Wires the settings screen's views to fields of an AppSettingsActivity and sends clicks on its
 * rows to that activity's handler methods, using ButterKnife's Unbinder contract. The constructor
 * looks up each id under a source view and stores the view on the activity wherever the activity
 * has a field for it. For each clickable row it also keeps its own reference, so the listener can
 * be removed later. unbind undoes all of this exactly once: it nulls the activity's fields,
 * detaches every listener, and throws if it is called again.
 */
package com.free.app.locker.applock.ui.flavor.applock_and_vault;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.custom.navigationdrawer.NavigationItem;

/**
 * Holds the bound activity plus one View per click-bound row. These View fields exist only so
 * unbind can detach listeners, including from rows the activity keeps no field for.
 */
public class AppSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind runs; a null value is how unbind detects that the
     * bindings were already cleared.
     */
    private AppSettingsActivity target;

    /**
     * The first ten of these rows are also stored on the activity; viewIntruderManager through
     * viewMoreApp are referenced only here.
     */
    private View viewGetProVersion;
    private View viewUseFingerPrint;
    private View viewVisiblePattern;
    private View viewChangeEmail;
    private View viewEnableApplock;
    private View viewAskLockNewApp;
    private View viewLockIncomingCall;
    private View viewShowSystemApps;
    private View viewPreventUninstall;
    private View viewRate;
    private View viewIntruderManager;
    private View viewLanguage;
    private View viewChangePass;
    private View viewAutoLockTimeOut;
    private View viewShare;
    private View viewReport;
    private View viewMoreApp;

    @UiThread
    public AppSettingsActivity_ViewBinding(AppSettingsActivity target) {
        // Uses the window's decor view as the lookup root, so every id must be reachable from the
        // whole activity hierarchy. setContentView must already have run, otherwise the required
        // lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppSettingsActivity_ViewBinding(final AppSettingsActivity target, View source) {
        // Stored before any lookup so that unbind can later tell whether the bindings are still
        // live.
        this.target = target;

        // Reused for each click-bound row: it carries the found view from findRequiredView to
        // castView, to the per-row field and to the listener.
        View view;
        // Field-only bindings: findRequiredViewAsType looks up and casts in one call. No listener
        // is attached, so no View field is kept. The quoted description is only used in the
        // exception message when the id is missing or has the wrong type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
        target.adsBottom = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'adsBottom'", FrameLayout.class);
        // A row that is both a field and a click target is found once, cast to NavigationItem,
        // stored on the activity and kept here for unbind. The same pattern repeats for each
        // following row up to itemRate.
        view = Utils.findRequiredView(source, R.id.item_get_pro_version, "field 'itemGetProVersion' and method 'getProversion'");
        target.itemGetProVersion = Utils.castView(view, R.id.item_get_pro_version, "field 'itemGetProVersion'", NavigationItem.class);
        viewGetProVersion = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view
        // until the main thread runs its posted re-enable. A rapid double tap therefore calls
        // getProversion only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getProversion();
            }
        });
        // itemHideMyself is bound as a field only; this class attaches no click handler to it, so
        // any click handling for it has to be set up by the activity.
        target.itemHideMyself = Utils.findRequiredViewAsType(source, R.id.item_hide_myself, "field 'itemHideMyself'", NavigationItem.class);
        view = Utils.findRequiredView(source, R.id.item_use_finger_print, "field 'itemUseFingerPrint' and method 'handleClickFinger'");
        target.itemUseFingerPrint = Utils.castView(view, R.id.item_use_finger_print, "field 'itemUseFingerPrint'", NavigationItem.class);
        viewUseFingerPrint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClickFinger();
            }
        });
        // The pattern-visibility row both gets a field and forwards its clicks to visiblePattern.
        view = Utils.findRequiredView(source, R.id.item_visible_pattern, "field 'itemVisiblePattern' and method 'visiblePattern'");
        target.itemVisiblePattern = Utils.castView(view, R.id.item_visible_pattern, "field 'itemVisiblePattern'", NavigationItem.class);
        viewVisiblePattern = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.visiblePattern();
            }
        });
        // tvVersion is a plain TextView field with no click binding.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.item_change_email, "field 'itemChangeEmail' and method 'changeSecurityMail'");
        target.itemChangeEmail = Utils.castView(view, R.id.item_change_email, "field 'itemChangeEmail'", NavigationItem.class);
        viewChangeEmail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeSecurityMail();
            }
        });
        // Tapping the enable row calls handleSwitchEnableApplock. The field lets the activity
        // update the row's state, while the click only forwards the tap.
        view = Utils.findRequiredView(source, R.id.item_enable_applock, "field 'itemEnableApplock' and method 'handleSwitchEnableApplock'");
        target.itemEnableApplock = Utils.castView(view, R.id.item_enable_applock, "field 'itemEnableApplock'", NavigationItem.class);
        viewEnableApplock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleSwitchEnableApplock();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_ask_locking_new_app, "field 'itemAskLockNewApp' and method 'handleSwitchAskingLockNewApp'");
        target.itemAskLockNewApp = Utils.castView(view, R.id.item_ask_locking_new_app, "field 'itemAskLockNewApp'", NavigationItem.class);
        viewAskLockNewApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleSwitchAskingLockNewApp();
            }
        });
        // The resource id and the method name are used exactly as spelled. Renaming either the
        // layout id or the activity method requires the matching change here.
        view = Utils.findRequiredView(source, R.id.item_lock_incomming_call, "field 'itemLockIncomingCall' and method 'lockInCommingCall'");
        target.itemLockIncomingCall = Utils.castView(view, R.id.item_lock_incomming_call, "field 'itemLockIncomingCall'", NavigationItem.class);
        viewLockIncomingCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lockInCommingCall();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_show_system_apps, "field 'itemShowSystemApps' and method 'handleShowHideSystemApp'");
        target.itemShowSystemApps = Utils.castView(view, R.id.item_show_system_apps, "field 'itemShowSystemApps'", NavigationItem.class);
        viewShowSystemApps = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleShowHideSystemApp();
            }
        });
        // The prevent-uninstall row follows the same find, cast, store and listen sequence as the
        // rows above.
        view = Utils.findRequiredView(source, R.id.item_prevent_uninstall, "field 'itemPreventUninstall' and method 'handleClickPreventUninstall'");
        target.itemPreventUninstall = Utils.castView(view, R.id.item_prevent_uninstall, "field 'itemPreventUninstall'", NavigationItem.class);
        viewPreventUninstall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClickPreventUninstall();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_rate, "field 'itemRate' and method 'rateApp'");
        target.itemRate = Utils.castView(view, R.id.item_rate, "field 'itemRate'", NavigationItem.class);
        viewRate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rateApp();
            }
        });
        // From here on, rows are bound for clicks only. The activity gets no field, so
        // findRequiredView is used without castView and these views are never checked to be
        // NavigationItem.
        view = Utils.findRequiredView(source, R.id.item_intruder_manager, "method 'handleClickIntruderManager'");
        viewIntruderManager = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClickIntruderManager();
            }
        });
        // The language row forwards clicks to handleChangeLanguage and is reachable later only
        // through viewLanguage.
        view = Utils.findRequiredView(source, R.id.item_language, "method 'handleChangeLanguage'");
        viewLanguage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleChangeLanguage();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_change_pass, "method 'changePassword'");
        viewChangePass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changePassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_auto_lock_time_out, "method 'handleSetAutoLockTimeOut'");
        viewAutoLockTimeOut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleSetAutoLockTimeOut();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_share, "method 'shareApp'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareApp();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_report, "method 'report'");
        viewReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.report();
            }
        });
        // This is the last binding; unbind detaches listeners in the same order the constructor
        // attached them.
        view = Utils.findRequiredView(source, R.id.item_more_app, "method 'moreApp'");
        viewMoreApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moreApp();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AppSettingsActivity target = this.target;
        // After unbind returns, the activity's view fields are null, so the activity must not use
        // them.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields drops the activity's references to the views, so the activity no
        // longer keeps the old view hierarchy reachable.
        target.mToolbar = null;
        target.adsBottom = null;
        target.itemGetProVersion = null;
        target.itemHideMyself = null;
        target.itemUseFingerPrint = null;
        target.itemVisiblePattern = null;
        target.tvVersion = null;
        target.itemChangeEmail = null;
        target.itemEnableApplock = null;
        target.itemAskLockNewApp = null;
        target.itemLockIncomingCall = null;
        target.itemShowSystemApps = null;
        target.itemPreventUninstall = null;
        target.itemRate = null;

        // Each anonymous listener captured the activity through the final target parameter.
        // Removing the listeners drops that reference from the views.
        viewGetProVersion.setOnClickListener(null);
        viewGetProVersion = null;
        viewUseFingerPrint.setOnClickListener(null);
        viewUseFingerPrint = null;
        viewVisiblePattern.setOnClickListener(null);
        viewVisiblePattern = null;
        viewChangeEmail.setOnClickListener(null);
        viewChangeEmail = null;
        viewEnableApplock.setOnClickListener(null);
        viewEnableApplock = null;
        viewAskLockNewApp.setOnClickListener(null);
        viewAskLockNewApp = null;
        viewLockIncomingCall.setOnClickListener(null);
        viewLockIncomingCall = null;
        viewShowSystemApps.setOnClickListener(null);
        viewShowSystemApps = null;
        viewPreventUninstall.setOnClickListener(null);
        viewPreventUninstall = null;
        viewRate.setOnClickListener(null);
        viewRate = null;
        viewIntruderManager.setOnClickListener(null);
        viewIntruderManager = null;
        viewLanguage.setOnClickListener(null);
        viewLanguage = null;
        viewChangePass.setOnClickListener(null);
        viewChangePass = null;
        viewAutoLockTimeOut.setOnClickListener(null);
        viewAutoLockTimeOut = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewReport.setOnClickListener(null);
        viewReport = null;
        viewMoreApp.setOnClickListener(null);
        viewMoreApp = null;
    }
}
