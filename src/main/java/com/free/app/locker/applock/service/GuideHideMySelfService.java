/*
 * Shows a two-page, full-screen overlay guide and stores the choice the user ticks on its second
 * page. onCreate inflates the root layout, and checkPermission adds it as an overlay or stops the
 * service when drawing over other apps is not allowed. A posted initViews then builds the
 * ViewPager and wires the back, checkbox and OK handlers. The checkbox state lives in the tag of
 * tvDisableHide (0 or 1), mirrored in isReShowAppLockInLauncherDevice. It is written to
 * DataManager only when OK is pressed on the last page; the back paths stop the service without
 * saving it. onStartCommand swaps mContext for a localized context and, on O and later, starts the
 * service in the foreground.
 */
package com.free.app.locker.applock.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.ui.custom.BackButtonRelativeLayout;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.LocaleManager;

/**
 * Service để hiển thị màn hình hướng dẫn sử dụng ẩn app
 */
public class GuideHideMySelfService extends Service implements View.OnClickListener,
        BackButtonRelativeLayout.BackButtonListener {
    private final String TAG = GuideHideMySelfService.class.getSimpleName();

    // data
    TextView tvDisableHide;
    ViewPager viewPager;
    private TextView btnOk;
    /**
     * The pending choice from the checkbox; it reaches DataManager only through the tv_ok branch
     * of onClick.
     */
    private boolean isReShowAppLockInLauncherDevice;

    // views
    private View promptsView;
    private WindowManager windowManager;
    /**
     * Set to the service in onCreate and replaced by the LocaleManager context in onStartCommand.
     * Pager pages are inflated with whichever one it holds at that moment.
     */
    private Context mContext;
    private static final int FOREGROUND_NOTIFICATION_ID = 14;


    private Context getContext() {
        return getApplicationContext();
    }

    private DataManager getDataManager() {
        return ApplicationModules.getInstant().getDataManager();
    }

    /**
     * Any exception here is caught by the posted runnable in onCreate, which stops the service.
     */
    private void initViews() {
        if (promptsView == null) {
            return;
        }
        // The showing flag is set here and in onStartCommand, and cleared by the ic_back click and
        // in onDestroy, however the guide is left.
        getDataManager().setIsUiGuideHideMyAppIsShowing(true);
        showGuidePage();

        BackButtonRelativeLayout viewRoot = promptsView.findViewById(R.id.view_root);
        viewRoot.setBackButtonListener(this);

        promptsView.findViewById(R.id.ic_back).setOnClickListener(this);
        tvDisableHide = promptsView.findViewById(R.id.tv_disable_hide);
        // The checkbox starts hidden with tag 0 (unticked). onPageSelected shows it only on the
        // second page.
        tvDisableHide.setVisibility(View.INVISIBLE);
        tvDisableHide.setOnClickListener(this);
        tvDisableHide.setTag(0);

        btnOk = promptsView.findViewById(R.id.tv_ok);
        // The OK button starts as "next" because the pager opens on page 0; onPageSelected changes
        // the label as the page changes.
        btnOk.setText(R.string.next);
        btnOk.setOnClickListener(this);
    }

    private void showGuidePage() {
        viewPager = promptsView.findViewById(R.id.view_pager);
        // The titles and the layouts are both indexed by page position, so the two arrays must be
        // the same length; getCount uses the layouts length.
        String[] titles = {"guile1", "guile2"};
        int[] layouts = {R.layout.guide_hide_app_pager_1, R.layout.guide_hide_app_pager_2};

        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return layouts.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Pages are keyed by their own root view, since instantiateItem returns the view
                // it added.
                return view == object;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                try {
                    // attachToRoot is false so that the view can be added explicitly on the next
                    // line and returned as the page key.
                    ViewGroup view = (ViewGroup) LayoutInflater.from(mContext).inflate(layouts[position], container, false);
                    container.addView(view);
                    return view;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If inflation fails, the container itself is returned as the page key and nothing
                // is added.
                return container;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                try {
                    container.removeView((View) object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // For example, after a swipe to position 1, the button reads "got it" and the
                // checkbox appears; swiping back to 0 restores "next" and hides the checkbox.
                btnOk.setText(position == 0 ? R.string.next : R.string.got_it);
                tvDisableHide.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void checkPermission() {
        try {
            // canDrawOverlays exists only from M on; below M the overlay permission is granted at
            // install, so the overlay is added directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {
                stopSelf();
            } else {
                displayOverdraw();
            }
        } catch (Exception e) {
            // An exception from addView is only logged here. The service stays running, and
            // onDestroy removes the view only if it was added.
            AppLogger.d("checkPermission " + e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        try {
            promptsView = LayoutInflater.from(mContext)
                    .inflate(R.layout.guide_hide_my_self_service, null);
        } catch (Exception e) {
            AppLogger.d("erorLL2 " + e.getMessage());
            stopSelf();
            return;
        }

        // The layout must already be inflated here, since displayOverdraw stops the service when
        // promptsView is null.
        checkPermission();
        promptsView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        promptsView.post(() -> {
            try {
                initViews();
            } catch (Exception e) {
                AppLogger.d("erorL " + e.getMessage());
                stopSelf();
            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInForeground() {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, "app_lock_guide_hide");

        Notification notification = builder.setOngoing(true)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.action_lock_screen))
                .setSmallIcon(R.drawable.ic_notification)
                .setSound(null)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The channel is created and startForeground is called only when the notification service
        // is available.
        if (notificationManager != null) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "app_lock_guide_hide",
                    "AppLock Guid Hide Service",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
            startForeground(FOREGROUND_NOTIFICATION_ID, notification);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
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
            layoutParamsType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParamsType = WindowManager.LayoutParams.TYPE_PHONE;
        }

        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                layoutParamsType,
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.CENTER;

        windowManager.addView(promptsView, layoutParams);
    }

    @Override
    public void onBackButtonPressed() {
        // Stops the service without saving the checkbox choice. This is reached from the hardware
        // back key through BackButtonRelativeLayout, and from ic_back.
        stopSelf();
    }

    @Override
    @Nullable
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                getDataManager().setIsUiGuideHideMyAppIsShowing(false);
                onBackButtonPressed();
                break;
            case R.id.tv_disable_hide:
                // The tag toggles between 0 and 1. For example, with tag 0 a tap sets the ticked
                // icon, tag 1 and true; a second tap goes back to the unticked icon, tag 0 and
                // false.
                int isSelect = (int) tvDisableHide.getTag();
                if (isSelect == 0) {
                    isReShowAppLockInLauncherDevice = true;
                    tvDisableHide.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_ticked, 0, 0, 0);
                    tvDisableHide.setTag(1);
                } else {
                    tvDisableHide.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_untick, 0, 0, 0);
                    tvDisableHide.setTag(0);
                    isReShowAppLockInLauncherDevice = false;
                }
                break;
            case R.id.tv_ok:
                // On page 0, OK only moves to page 1 with animation; the save below runs on a tap
                // made on page 1.
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1, true);
                    return;
                }
                getDataManager().setIsReShowAppLockInLauncherDevice(isReShowAppLockInLauncherDevice);
                stopSelf();
                break;
        }
    }

    private String string(int id) {
        return mContext.getString(id);
    }

    @Override
    public void onDestroy() {
        AppLogger.d("onDestroy ");
        // Clearing the flag here covers every exit path: back key, ic_back, OK, or a stop after a
        // setup error.
        getDataManager().setIsUiGuideHideMyAppIsShowing(false);
        try {
            if (promptsView != null && windowManager != null) {
                // removeView throws when the view was never added, such as when the overlay
                // permission was missing, so the exception is ignored.
                windowManager.removeView(promptsView);
            }
        } catch (Exception ignore) {
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = LocaleManager.setLocale(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startInForeground();
        }
        // Set again on each start command, so the flag is true even when onStartCommand arrives
        // again for a guide that is already running.
        getDataManager().setIsUiGuideHideMyAppIsShowing(true);
        return START_NOT_STICKY;
    }

}
