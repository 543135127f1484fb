/*
 * Unlock screen variant that, once the password is confirmed, turns the app lock off and finishes
 * this activity and those below it with the same affinity. It then restarts the checking service
 * as a foreground service, except in the gallery vault flavor.
 */
package com.free.app.locker.applock.ui.unlock_app;

import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.free.app.locker.applock.service.AppCheckServices;
import com.free.app.locker.applock.utils.FlavorHelper;

public class StopAppLockInForgeGroundActivity extends UnlockAppOnResume2Activity {

    @Override
    public void onPasswordConfirmed(String message) {
        mDataManager.setAppLockEnable(false);
        finishAffinity();
        if (!FlavorHelper.isGalleryVaultFlavor()) {
            ContextCompat.startForegroundService(getApplicationContext(), new Intent(getApplicationContext(), AppCheckServices.class));
        }
    }
}
