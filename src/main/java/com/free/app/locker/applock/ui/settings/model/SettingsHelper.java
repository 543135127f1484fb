package com.free.app.locker.applock.ui.settings.model;

import android.content.Context;

import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.DataManager;
import com.free.lock.themes.ThemeModules;

/**
 * Stores what the settings screens change: the app lock switch in DataManager and the recovery
 * e-mail in the theme library, where setup writes it and the forgot-password screen reads it.
 */
public class SettingsHelper {

    private Context mContext;

    public SettingsHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    private DataManager dataManager() {
        DataManager dataManager = ApplicationModules.getInstant().getDataManager();
        return dataManager != null ? dataManager : DataManager.getInstance(mContext);
    }

    public void setEnableAppLock(boolean enable) {
        dataManager().setAppLockEnable(enable);
    }

    public boolean isAppLockEnabled() {
        return dataManager().isAppLockEnabled();
    }

    public void saveSecurityEmail(String email) {
        ThemeModules.getInstance().saveRestoreEmail(mContext, email);
    }
}
