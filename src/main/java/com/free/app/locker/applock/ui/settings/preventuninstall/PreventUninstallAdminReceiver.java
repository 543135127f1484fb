package com.free.app.locker.applock.ui.settings.preventuninstall;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.Event;
import com.free.app.locker.applock.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The device admin component behind prevent uninstall (policy in res/xml/device_admin_policy).
 * When the user revokes it in the system settings, the stored flag is cleared and
 * Event.OFF_PREVENT_UNINSTALL_APP tells the open screens to turn their switch off.
 */
public class PreventUninstallAdminReceiver extends DeviceAdminReceiver {

    @Override
    public void onEnabled(@NonNull Context context, @NonNull Intent intent) {
        super.onEnabled(context, intent);
        AppLogger.d("device admin enabled");
        Utils.setPreventUninstallApp(true);
    }

    @Override
    public CharSequence onDisableRequested(@NonNull Context context, @NonNull Intent intent) {
        return context.getString(R.string.msg_disable_prevent_uninstall_warning);
    }

    @Override
    public void onDisabled(@NonNull Context context, @NonNull Intent intent) {
        super.onDisabled(context, intent);
        AppLogger.d("device admin disabled");
        Utils.setPreventUninstallApp(false);
        EventBus.getDefault().post(Event.OFF_PREVENT_UNINSTALL_APP);
    }
}
