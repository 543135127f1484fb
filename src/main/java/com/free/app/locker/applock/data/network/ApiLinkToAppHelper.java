/*
 * Lazily created singleton for the more-apps lookup. It builds the call from the inherited
 * mApiService and hands it to the inherited enqueueCall with the listener.
 */
package com.free.app.locker.applock.data.network;

import com.free.app.locker.applock.data.model.LinkMoreApps;
import com.free.app.locker.applock.data.network.core.ApiListener;
import com.free.app.locker.applock.data.network.core.BaseApiHelper;

import retrofit2.Call;

public class ApiLinkToAppHelper extends BaseApiHelper {
    public static ApiLinkToAppHelper mApiHelper;

    public static ApiLinkToAppHelper getInstance() {
        if ( mApiHelper == null ) {
            mApiHelper = new ApiLinkToAppHelper();
        }
        return mApiHelper;
    }

    /**
     * Returns the same Call it enqueued, so the caller can later cancel it or check its state.
     */
    public Call getMoreAppsPackage( String appId, ApiListener<LinkMoreApps> listener ) {
        Call<LinkMoreApps> linkMoreAppsCall = mApiService.getMoreAppsPackage( appId );
        enqueueCall( linkMoreAppsCall, listener );
        return linkMoreAppsCall;
    }
}
