/*
 * Callback for loading installed apps, where isCache flags results that came from a cache.
 */
package com.free.app.locker.applock.data.model;

import java.util.List;

public interface OnGetInstalledAppResult {
    void onGetInstalledAppsError();
    void onGetInstalledAppsSuccess( List<AppEntity> apps, boolean isCache );
}
