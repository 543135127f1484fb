package com.free.app.locker.applock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.AppUtils;
import com.free.app.locker.applock.utils.FlavorHelper;

/**
 * Fallback watchdog for the lock service: BaseActivity schedules it as a repeating alarm when the
 * job dispatcher cannot be used. Each time it fires it starts AppCheckServices again if it is not
 * running.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = AlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.d(TAG + " onReceive: " + (intent != null ? intent.getAction() : null));
        // The gallery-vault flavor has no app lock, and before setup there is no password to lock
        // with.
        if (FlavorHelper.isGalleryVaultFlavor() || !AppUtils.isAppSetupFinished()) {
            return;
        }
        if (!AppCheckServices.isAmRunning(context)) {
            AppCheckServices.startMy(context.getApplicationContext());
        }
    }
}
