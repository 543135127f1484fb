package com.free.app.locker.applock.ui.settings.preventuninstall;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.utils.AppLogger;

/**
 * Prevent uninstall: while this app is an active device administrator the system refuses to
 * uninstall it. The admin component is PreventUninstallAdminReceiver.
 */
public class PolicyManager {

    /**
     * Request code of the system "activate device admin" screen. The settings screens match it in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_DEVICE_ADMIN = 100;

    private static PolicyManager instance;

    public static PolicyManager getInstance() {
        if (instance == null) {
            instance = new PolicyManager();
        }
        return instance;
    }

    private DevicePolicyManager devicePolicyManager(Context context) {
        return (DevicePolicyManager) context.getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    public ComponentName getAdminComponent(Context context) {
        return new ComponentName(context.getApplicationContext(), PreventUninstallAdminReceiver.class);
    }

    public boolean isAdminActive(Context context) {
        DevicePolicyManager dpm = devicePolicyManager(context);
        return dpm != null && dpm.isAdminActive(getAdminComponent(context));
    }

    /**
     * Gives up the device admin right, so the app can be uninstalled again. Nothing happens when it
     * is not active.
     */
    public void disableAdmin(Context context) {
        DevicePolicyManager dpm = devicePolicyManager(context);
        if (dpm == null) return;
        try {
            if (dpm.isAdminActive(getAdminComponent(context))) {
                dpm.removeActiveAdmin(getAdminComponent(context));
            }
        } catch (SecurityException e) {
            AppLogger.e("disableAdmin: " + e.getMessage());
        }
    }

    /**
     * Opens the system screen that asks the user to activate this app as device administrator.
     * The answer comes back to the activity with request code 100.
     */
    public void requestDeviceAdmin(Activity activity) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, getAdminComponent(activity));
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                activity.getString(R.string.lbl_description_bind_device_admin_permission));
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_DEVICE_ADMIN);
        } catch (Exception e) {
            AppLogger.e("requestDeviceAdmin: " + e.getMessage());
        }
    }
}
