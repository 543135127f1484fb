/*
 * A lazily created shared holder for the DataManager, CheckPermissions and PreferencesHelper.
 * BaseApplication.onCreate fills it through the setters. Until then every getter returns null, so
 * callers that run earlier get no modules.
 */
package com.free.app.locker.applock.data;

import com.free.app.locker.applock.data.prefs.PreferencesHelper;
import com.free.app.locker.applock.utils.CheckPermissions;

public class ApplicationModules {

    private static ApplicationModules applicationModules;

    private DataManager dataManager;

    private CheckPermissions checkPermissions;

    private PreferencesHelper preferencesHelper;

    /**
     * Creates the holder on the first call and returns that same object on later calls.
     */
    public static ApplicationModules getInstant() {
        if (applicationModules == null)
            applicationModules = new ApplicationModules();
        return applicationModules;
    }

    public CheckPermissions getCheckPermissions() {
        return checkPermissions;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public PreferencesHelper getPreferencesHelper() {
        return preferencesHelper;
    }

    public void setCheckPermissions(CheckPermissions checkPermissions) {
        this.checkPermissions = checkPermissions;
    }

    public void setDataManager(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void setPreferencesHelper(PreferencesHelper preferencesHelper) {
        this.preferencesHelper = preferencesHelper;
    }
}
