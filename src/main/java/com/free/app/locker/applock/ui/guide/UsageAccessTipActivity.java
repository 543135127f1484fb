/*
 * Sends the user to the system usage-access settings screen and then shows a brief full-screen
 * hint over it. startUsageAccessSettings launches the settings intent, falling back to the general
 * settings screen when nothing resolves, and 50 ms later starts this activity on top. The hint
 * closes itself after 3000 ms or on the first tap anywhere on it.
 */
package com.free.app.locker.applock.ui.guide;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.free.app.locker.applock.R;
import com.utility.DebugLog;
import com.utility.ScreenUtils;

public class UsageAccessTipActivity extends AppCompatActivity {

	/**
	 * Created with the activity on the main thread, so the delayed auto-close runs there and can
	 * be cancelled by the tap handler.
	 */
	private Handler mHandler = new Handler();

	private Runnable runnableFinish = new Runnable() {
		@Override
		public void run() {
			finish();
		}
	};

	private static void startGuideEnableUseAccess(Context context) {
		if (context != null) {
			Intent i = new Intent(context, UsageAccessTipActivity.class);
			// NEW_TASK is needed because the caller may pass an application or service context
			// rather than an activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void startUsageAccessSettings(final Context context) {
		if (context == null) {
			return;
		}
		try {
			Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
			if (intent.resolveActivity(context.getPackageManager()) == null) {
				intent = new Intent(Settings.ACTION_SETTINGS);
			}
			context.startActivity(intent);

			// The no-argument Handler binds to the calling thread's Looper, so this method must
			// run on a thread that has one, such as the main thread.
			new Handler().postDelayed(() -> {
				startGuideEnableUseAccess(context);
			}, 50);
		} catch (Exception e) {
			DebugLog.loge(e);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_enable_usage_access);
		View viewRoot = findViewById(R.id.view_root);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewRoot.getLayoutParams();
		params.width = ScreenUtils.getScreenWidth(this);
		params.height = ScreenUtils.getScreenHeight(this);
		viewRoot.setLayoutParams(params);
		viewRoot.setOnClickListener(v -> {
			// Removing the pending auto-close keeps it from calling finish a second time after the
			// tap has already closed the hint.
			mHandler.removeCallbacks(runnableFinish);
			finish();
		});

		mHandler.postDelayed(runnableFinish, 3000);
	}
}
