/*
 * Retrofit endpoint declarations, where each method returns a Call that is sent only once it is
 * enqueued or executed.
 */
package com.free.app.locker.applock.data.network;

import com.free.app.locker.applock.data.model.LinkMoreApps;
import com.free.app.locker.applock.data.network.response.ResponseForgotPass;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ApiInterface {
    /**
     * The leading slash makes this path resolve from the base URL's host root. function_id=1 stays
     * fixed in the path, and the three parameters are appended after it.
     */
    @Headers({"Content-Type:application/json"})
    @GET("/misc_api.php?function_id=1")
    Call<ResponseForgotPass> forgotPassword(@Query("app_name") String appName, @Query("reset_mail") String resetMail, @Query("reset_code") String resetCode );

    @GET( "moreapp.php" )
    Call<LinkMoreApps> getMoreAppsPackage(@Query("app_id") String appId);
}
