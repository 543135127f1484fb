/*
 * Binds MainHomeActivity's three view fields and routes its six home-screen buttons to their click
 * methods, through ButterKnife's Unbinder contract. The constructor finds every id under the
 * source view and throws if any is missing. unbind reverses this exactly once, nulling the
 * activity's fields and removing each listener, and throws if called again.
 */
package com.free.app.locker.applock.ui.flavor.applock_and_vault;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.app.locker.applock.R;

/**
 * Each View field holds a clicked view only so unbind can detach its listener. Of these, only the
 * background-service button is also a field on the activity.
 */
public class MainHomeActivity_ViewBinding implements Unbinder {
    private MainHomeActivity target;

    private View viewEnableBackgroundService;
    private View viewApplications;
    private View viewPrivatePhoto;
    private View viewPrivateVideo;
    private View viewThemes;
    private View viewSettings;

    @UiThread
    public MainHomeActivity_ViewBinding(MainHomeActivity target) {
        // Searches the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainHomeActivity_ViewBinding(final MainHomeActivity target, View source) {
        this.target = target;

        View view;
        target.adsBottom = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'adsBottom'", FrameLayout.class);
        // mProgressBar is declared as a plain View, so no type cast is applied.
        target.mProgressBar = Utils.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
        // The background-service button is both a field and a click target: it is found once, cast
        // to ImageButton, stored on the activity and kept here.
        view = Utils.findRequiredView(source, R.id.btn_enable_backgroud_service, "field 'btnEnableBkgService' and method 'enableBackgroundService'");
        target.btnEnableBkgService = Utils.castView(view, R.id.btn_enable_backgroud_service, "field 'btnEnableBkgService'", ImageButton.class);
        viewEnableBackgroundService = view;
        // Debounced, so rapid repeated taps do not start the restart-service flow twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.enableBackgroundService();
            }
        });
        // The remaining five buttons have no activity field; only their click methods are wired.
        view = Utils.findRequiredView(source, R.id.btn_applications, "method 'allApps'");
        viewApplications = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.allApps();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_private_photo, "method 'privatePhoto'");
        viewPrivatePhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.privatePhoto();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_private_video, "method 'privateVideo'");
        viewPrivateVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.privateVideo();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_themes, "method 'changeThemes'");
        viewThemes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeThemes();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_settings, "method 'settings'");
        viewSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.settings();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainHomeActivity target = this.target;
        // target is read and nulled first, so a second call fails with IllegalStateException
        // instead of touching already-cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adsBottom = null;
        target.mProgressBar = null;
        target.btnEnableBkgService = null;

        // Detaching the listeners drops their captured reference to the activity.
        viewEnableBackgroundService.setOnClickListener(null);
        viewEnableBackgroundService = null;
        viewApplications.setOnClickListener(null);
        viewApplications = null;
        viewPrivatePhoto.setOnClickListener(null);
        viewPrivatePhoto = null;
        viewPrivateVideo.setOnClickListener(null);
        viewPrivateVideo = null;
        viewThemes.setOnClickListener(null);
        viewThemes = null;
        viewSettings.setOnClickListener(null);
        viewSettings = null;
    }
}
