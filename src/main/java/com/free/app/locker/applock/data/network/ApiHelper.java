/*
 * Lazily created singleton for the forgot-password request. It builds the call from the inherited
 * mApiService and passes it to the inherited enqueueCall together with the caller's listener.
 */
package com.free.app.locker.applock.data.network;

import com.free.app.locker.applock.data.network.core.ApiListener;
import com.free.app.locker.applock.data.network.core.BaseApiHelper;
import com.free.app.locker.applock.data.network.response.ResponseForgotPass;

import retrofit2.Call;

public class ApiHelper extends BaseApiHelper {
    public static ApiHelper mApiHelper;

    public static ApiHelper getInstance() {
        if ( mApiHelper == null ) {
            mApiHelper = new ApiHelper();
        }
        return mApiHelper;
    }

    /**
     * The three arguments become the app_name, reset_mail and reset_code query parameters declared
     * in ApiInterface.
     */
    public void forgotPassword( String appName, String resetMail, String resetCode, ApiListener<ResponseForgotPass> listener ) {
        Call<ResponseForgotPass> responseForgotPassCall = mApiService.forgotPassword( appName, resetMail, resetCode );
        enqueueCall( responseForgotPassCall, listener );
    }
}
