/*
 * Shows a full-screen overlay guide over other apps, which closes itself when tapped or after a
 * few seconds. onCreate inflates the guide layout and adds it to the WindowManager through
 * displayOverdraw, then posts initViews so that the tap and timer handlers are wired after the
 * view has been added. Any exception while inflating, adding or wiring the view is logged and
 * stops the service. onDestroy removes the overlay. On Android O and later, onStartCommand also
 * moves the service to the foreground with a silent, low-importance notification.
 */
package com.free.app.locker.applock.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.utils.LocaleManager;
import com.free.app.locker.applock.utils.TimeSpan;
import com.utility.DebugLog;

public class GuideEnableUsageAccessService extends Service {
    private final String TAG = GuideEnableUsageAccessService.class.getSimpleName();

    // data
    private int TIME_SHOW = 5;

    // views
    private View promptsView;
    private WindowManager windowManager;
    private Context mContext;
    private static final int FOREGROUND_NOTIFICATION_ID = 15;

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        try {
            // A null root is passed because the view gets its LayoutParams from displayOverdraw,
            // not from a parent.
            promptsView = LayoutInflater.from(mContext)
                    .inflate(R.layout.guide_enable_usage_access, null);
            // addView runs here, inside the try, so that a failure to add the overlay reaches the
            // catch below and stops the service.
            displayOverdraw();
        } catch (Exception e) {
            DebugLog.loge(e);
            stopSelf();
            // Returning here keeps the lines below from running on a view that was never built or
            // never added.
            return;
        }

        promptsView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // The posted runnable runs on the main thread after onCreate returns. An error while
        // wiring the handlers stops the service, and onDestroy then removes the overlay.
        promptsView.post(() -> {
            try {
                initViews();
            } catch (Exception e) {
                DebugLog.loge(e);
                stopSelf();
            }
        });

    }

    private void initViews() {
        if (promptsView == null) {
            return;
        }
        // A tap anywhere on the root closes the guide early; otherwise the delayed stopSelf below
        // closes it after TIME_SHOW seconds.
        promptsView.findViewById(R.id.view_root).setOnClickListener(v -> stopSelf());
        promptsView.postDelayed(() -> stopSelf(), TimeSpan.fromSeconds(TIME_SHOW));
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInForeground() {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, "app_lock_guide");

        Notification notification = builder.setOngoing(true)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.action_lock_screen))
                .setSmallIcon(R.drawable.ic_notification)
                .setSound(null)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        // The channel id must match the one given to the builder above, or the notification has no
        // channel to post to. The channel is registered again on every start command, and the same
        // id reuses the existing channel.
        NotificationChannel notificationChannel = new NotificationChannel(
                "app_lock_guide",
                "AppLock Guide Screen Service",
                NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setSound(null, null);
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        assert notificationManager != null;
        notificationManager.createNotificationChannel(notificationChannel);
        // On O and later, a service started as a foreground service has to call startForeground
        // soon after it starts, so onStartCommand calls this on every start.
        startForeground(FOREGROUND_NOTIFICATION_ID, notification);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is swapped for the LocaleManager one, so strings and layouts inflated
        // from this service use the app's chosen locale.
        Context newContext = LocaleManager.setLocale(newBase);
        super.attachBaseContext(newContext);
    }

    public void displayOverdraw() {

        if (promptsView == null) {
            stopSelf();
            return;
        }

        int layoutParamsType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O on, TYPE_APPLICATION_OVERLAY is the window type for app overlays; older
            // releases use TYPE_PHONE.
            layoutParamsType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParamsType = WindowManager.LayoutParams.TYPE_PHONE;
        }

        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                layoutParamsType,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        layoutParams.screenOrientation = Configuration.ORIENTATION_PORTRAIT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        layoutParams.windowAnimations = android.R.style.Animation_Translucent;
        // Needs the draw-over-other-apps permission; if it is missing, addView throws and the
        // catch in onCreate stops the service.
        windowManager.addView(promptsView, layoutParams);
    }

    @Override
    @Nullable
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        DebugLog.loge("onDestroy");
        try {
            if (promptsView != null && windowManager != null) {
                // removeView throws if the view was never added, for example when displayOverdraw
                // failed, so the call is wrapped and the error only logged.
                windowManager.removeView(promptsView);
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startInForeground();
        }

        // START_NOT_STICKY: if the process is killed, the system does not restart the guide.
        return START_NOT_STICKY;
    }
}
