package com.free.app.locker.applock.ui.unlock_app;

import android.text.TextUtils;

import com.free.app.locker.applock.data.model.ErrorObj;
import com.free.app.locker.applock.data.model.LinkMoreApps;
import com.free.app.locker.applock.data.network.ApiLinkToAppHelper;
import com.free.app.locker.applock.data.network.core.ApiListener;
import com.free.app.locker.applock.ui.base.BaseActivity;
import com.utility.DebugLog;

public class StartupMvpModel {

    public static void updateLinksToMoreApps(BaseActivity startupActivity) {

        DebugLog.logd("StartupMvpModel updateLinksToMoreApps");
        if (TextUtils.isEmpty(startupActivity.getDataManager().getLinkToMoreApps())) {
            ApiLinkToAppHelper.getInstance().getMoreAppsPackage("com.apps.app.lock.applock.pro", new ApiListener<LinkMoreApps>() {
                @Override
                public void onSuccess(LinkMoreApps linkMoreApps, String... args) {
                    try {
                        DebugLog.logd("StartupMvpModel onSuccess" + linkMoreApps);

                        // A null response makes the concatenation throw; the catch absorbs it and
                        // leaves the link unset, so a later call fetches again.
                        startupActivity.getDataManager().saveLinkToMoreApps("market://" + linkMoreApps.moreapp);
                    } catch (Exception ex) {

                    }

                }
                @Override
                public void onFailure(ErrorObj errorObj) {
                    DebugLog.logd("StartupMvpModel onFailure");
                }
            });
        }
    }
}
