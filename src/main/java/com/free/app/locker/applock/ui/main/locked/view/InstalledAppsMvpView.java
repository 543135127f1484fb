package com.free.app.locker.applock.ui.main.locked.view;

import com.free.app.locker.applock.data.model.AppEntity;
import com.free.app.locker.applock.ui.base.BaseMvpView;

import java.util.List;

/**
 * The main screen as InstalledAppsPresenter sees it.
 */
public interface InstalledAppsMvpView extends BaseMvpView {

    /**
     * The installed apps, each marked locked or not. autoLock is true while apps queued for
     * locking are being locked, so the screen can show its progress until the next call.
     */
    void displayAllApps(List<AppEntity> list, boolean autoLock);

    /**
     * appEntity was just locked or unlocked (its isNeedLock tells which).
     */
    void showStatusLockApp(AppEntity appEntity);

    /**
     * Locking needs usage access, which is not granted: the app waits in the queue until it is.
     */
    void showSettingEnableAccess();

    /**
     * appEntity is the last locked app while the launcher icon is hidden: unlocking it would leave
     * no way into the app, so the user must confirm (and the icon comes back).
     */
    void showWarningDisableHideMySelf(AppEntity appEntity);
}
