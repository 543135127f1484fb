package com.free.app.locker.applock.ui.unlock_app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.free.app.locker.applock.R;
import com.free.lock.themes.utils.FingerPrintStatus;
import com.free.lock.themes.utils.FingerprintDevice;
import com.free.lock.themes.utils.ThemeAndroidUtils;
import com.utility.DebugLog;

/**
 * Invisible screen that reads the fingerprint for the lock overlay (LockViewService): the sensor
 * answers only the app in front, and an overlay window is not an activity. It listens while
 * resumed and answers the overlay with the local broadcast "com.zitousa.result.authen":
 * errorCode 442 with errorMessage "success" when the finger matched (the overlay unlocks), another
 * code with the message to show when it did not (the overlay shakes), and 133 when the user left
 * (the overlay closes, the app stays locked). The overlay's "finish_now" on
 * "com.zitousa.app.locker.applock.action" closes it.
 */
public class AuthFingerPrintActivity extends Activity {

    private static final String TAG = AuthFingerPrintActivity.class.getSimpleName();

    public static final String ACTION_RESULT_AUTHEN = "com.zitousa.result.authen";
    public static final String ACTION_FROM_LOCK_VIEW = "com.zitousa.app.locker.applock.action";
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_ERROR_MESSAGE = "errorMessage";

    public static final int CODE_SUCCESS = 442;
    public static final int CODE_NOT_MATCHED = 441;
    public static final int CODE_DISMISS = 133;
    public static final String MESSAGE_SUCCESS = "success";
    private static final String MESSAGE_FINISH_NOW = "finish_now";

    private boolean mIsListening;
    private boolean mIsAnswered;

    public static void startMy(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AuthFingerPrintActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    private final BroadcastReceiver mLockViewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && MESSAGE_FINISH_NOW.equals(intent.getStringExtra(EXTRA_ERROR_MESSAGE))) {
                mIsAnswered = true;
                finish();
            }
        }
    };

    private final FingerprintDevice.Callback mFingerCallback = new FingerprintDevice.Callback() {
        @Override
        public void onFingerMatched() {
            DebugLog.loge(TAG + " - finger matched");
            stopListening();
            mIsAnswered = true;
            sendResult(CODE_SUCCESS, MESSAGE_SUCCESS);
            finish();
        }

        @Override
        public void onFingerNotMatched() {
            // The sensor keeps listening: the user may try another finger.
            sendResult(CODE_NOT_MATCHED, getString(R.string.auth_finger_not_recognized));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(mLockViewReceiver,
                new IntentFilter(ACTION_FROM_LOCK_VIEW));
        // Nothing to read when the sensor is gone or has no finger any more: the password stays.
        if (ThemeAndroidUtils.myFingerPrintStatus(this) != FingerPrintStatus.READY_FOR_USE) {
            mIsAnswered = true;
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFinishing()) {
            FingerprintDevice.startListening(mFingerCallback);
            mIsListening = true;
        }
    }

    @Override
    protected void onPause() {
        stopListening();
        super.onPause();
    }

    /**
     * The user left (home key, recent apps) while the lock was up: the overlay closes and the
     * locked app stays locked.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        dismiss();
    }

    @Override
    public void onBackPressed() {
        // As the overlay's own back: to the home screen, leaving the locked app locked.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(home);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        dismiss();
        finish();
    }

    @Override
    protected void onDestroy() {
        stopListening();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLockViewReceiver);
        super.onDestroy();
    }

    private void dismiss() {
        if (!mIsAnswered) {
            mIsAnswered = true;
            sendResult(CODE_DISMISS, "");
        }
    }

    private void stopListening() {
        if (mIsListening) {
            FingerprintDevice.stopListening(mFingerCallback);
            mIsListening = false;
        }
    }

    private void sendResult(int errorCode, String errorMessage) {
        Intent intent = new Intent(ACTION_RESULT_AUTHEN);
        intent.putExtra(EXTRA_ERROR_CODE, errorCode);
        intent.putExtra(EXTRA_ERROR_MESSAGE, errorMessage);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
