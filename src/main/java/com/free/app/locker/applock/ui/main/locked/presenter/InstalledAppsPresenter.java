package com.free.app.locker.applock.ui.main.locked.presenter;

import android.content.Context;

import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.data.model.AppEntity;
import com.free.app.locker.applock.data.model.OnGetInstalledAppResult;
import com.free.app.locker.applock.ui.base.BasePresenter;
import com.free.app.locker.applock.ui.main.locked.model.InstalledAppsHelper;
import com.free.app.locker.applock.ui.main.locked.view.InstalledAppsMvpView;
import com.free.app.locker.applock.ui.media.base.FileManager;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the installed apps for the main screen and locks or unlocks them in DataManager's locked
 * list (APPS_LOCKED), the list the lock service reads.
 *
 * <p>Locking needs usage access (without it the service cannot see which app is in front). An app
 * locked while it is missing waits in a queue, shown as locked, until handleLockQueueAppsIfExist
 * finds the access granted, or resetQueueLockApps drops the queue.
 */
public class InstalledAppsPresenter extends BasePresenter<InstalledAppsMvpView> implements OnGetInstalledAppResult {

    private final Context mContext;
    private InstalledAppsHelper mInstalledAppsHelper;
    /**
     * Packages the user asked to lock while usage access was missing, in tap order.
     */
    private final ArrayList<String> mQueueLockApps = new ArrayList<>();
    /**
     * The last list loaded, so the queue's progress can be shown over it.
     */
    private List<AppEntity> mApps;
    /**
     * The app whose unlock waits for the user's answer to the hide-myself warning. Unlocking that
     * same app again is the answer "yes".
     */
    private AppEntity mAppWaitingUnlockConfirm;
    private boolean mIsLoadCancelled;

    public InstalledAppsPresenter(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private DataManager dataManager() {
        DataManager dataManager = ApplicationModules.getInstant().getDataManager();
        return dataManager != null ? dataManager : DataManager.getInstance(mContext);
    }

    private boolean isUsageAccessEnabled() {
        return ApplicationModules.getInstant().getCheckPermissions() != null
                && ApplicationModules.getInstant().getCheckPermissions().isEnabledUsageAccess(mContext);
    }

    /**
     * Makes the vault's root folder, the same one the vault screens read (DeviceMediaManager).
     * Without storage permission this fails quietly; the vault makes it again when it moves files.
     */
    public void createPrivateVaultFolder() {
        try {
            String path = FileManager.isNameEncoded()
                    ? FileManager.pathPrivateVaultFolder("/ZG9udF9yZW1vdmU=/.vault/")
                    : FileManager.pathPrivateVaultFolder("/dont_remove/.vault/");
            File folder = new File(path);
            if (!folder.exists() && !folder.mkdirs()) {
                AppLogger.d("createPrivateVaultFolder: cannot create " + path);
            }
        } catch (Exception e) {
            AppLogger.d("createPrivateVaultFolder: " + e.getMessage());
        }
    }

    /**
     * Loads the installed apps; the result comes back through displayAllApps.
     */
    public void getInstalledApps() {
        mIsLoadCancelled = false;
        // A reload after the hide-myself warning means the user said no.
        mAppWaitingUnlockConfirm = null;
        if (mInstalledAppsHelper == null) {
            mInstalledAppsHelper = new InstalledAppsHelper(mContext, this);
        }
        mInstalledAppsHelper.getAppsInstalled();
    }

    /**
     * Results of loads started before this call are dropped.
     */
    public void cancelGetInstalledTasks() {
        mIsLoadCancelled = true;
    }

    @Override
    public void onGetInstalledAppsSuccess(List<AppEntity> apps, boolean isCache) {
        if (mIsLoadCancelled || !isViewAttached() || apps == null) {
            return;
        }
        // Apps waiting in the queue show as locked, as the user asked.
        if (!mQueueLockApps.isEmpty()) {
            for (AppEntity app : apps) {
                if (mQueueLockApps.contains(app.getPackageName())) {
                    app.setNeedLock(true);
                }
            }
        }
        mApps = apps;
        // A fresh list ends any auto-lock progress shown over the previous one.
        getMvpView().displayAllApps(apps, false);
    }

    @Override
    public void onGetInstalledAppsError() {
        AppLogger.d("getInstalledApps: error");
    }

    /**
     * Locks an unlocked app or unlocks a locked one.
     */
    public void changeLockApp(AppEntity appEntity) {
        if (appEntity == null || appEntity.getPackageName() == null) {
            return;
        }
        String packageName = appEntity.getPackageName();
        DataManager dataManager = dataManager();
        if (appEntity.isNeedLock()) {
            // An app that only waits in the queue is just taken out of it.
            if (mQueueLockApps.remove(packageName)) {
                appEntity.setNeedLock(false);
                return;
            }
            if (isLastLockedAppWhileIconHidden(dataManager, packageName)
                    && appEntity != mAppWaitingUnlockConfirm) {
                mAppWaitingUnlockConfirm = appEntity;
                if (isViewAttached()) {
                    getMvpView().showWarningDisableHideMySelf(appEntity);
                }
                return;
            }
            mAppWaitingUnlockConfirm = null;
            dataManager.removeLocked(packageName);
            appEntity.setNeedLock(false);
        } else {
            if (!isUsageAccessEnabled()) {
                if (!mQueueLockApps.contains(packageName)) {
                    mQueueLockApps.add(packageName);
                }
                appEntity.setNeedLock(true);
                if (isViewAttached()) {
                    getMvpView().showSettingEnableAccess();
                }
                return;
            }
            dataManager.addLocked(packageName);
            appEntity.setNeedLock(true);
        }
        if (isViewAttached()) {
            getMvpView().showStatusLockApp(appEntity);
        }
    }

    private boolean isLastLockedAppWhileIconHidden(DataManager dataManager, String packageName) {
        if (!dataManager.getBoolean("KEY_APP_ICON_IS_HIDED", false)) {
            return false;
        }
        ArrayList<String> locked = dataManager.getAppsLocked();
        locked.remove(packageName);
        return locked.isEmpty();
    }

    /**
     * Drops the apps waiting for usage access; the caller reloads the list.
     */
    public void resetQueueLockApps() {
        if (mApps != null) {
            for (AppEntity app : mApps) {
                if (mQueueLockApps.contains(app.getPackageName())) {
                    app.setNeedLock(false);
                }
            }
        }
        mQueueLockApps.clear();
    }

    /**
     * Once usage access is granted, locks the apps that waited for it. The screen shows its
     * progress over the current list until the reload that follows (getInstalledApps).
     */
    public void handleLockQueueAppsIfExist() {
        if (mQueueLockApps.isEmpty() || !isUsageAccessEnabled()) {
            return;
        }
        DataManager dataManager = dataManager();
        if (!dataManager.isAppLockEnabled()) {
            // Locked apps are kept only while app lock is on.
            dataManager.setAppLockEnable(true);
        }
        if (mApps != null && isViewAttached()) {
            getMvpView().displayAllApps(mApps, true);
        }
        for (String packageName : new ArrayList<>(mQueueLockApps)) {
            dataManager.addLocked(packageName);
        }
        mQueueLockApps.clear();
    }

    /**
     * The first time usage access is on (so locking works), the system Settings app is locked, so
     * nobody can take the access away or remove this app without the password.
     */
    public void checkForAddSettingsAppToLockDefault() {
        DataManager dataManager = dataManager();
        if (dataManager.isAlreadySettingAppsToLockDefault() || !dataManager.isAppLockEnabled()) {
            return;
        }
        if (!Utils.isSettingsAppLocked()) {
            Utils.lockSettingsApp();
        }
        dataManager.setAlreadySettingAppsToLockDefault();
    }
}
