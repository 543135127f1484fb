package com.free.app.locker.applock.data.network.core;

import com.free.app.locker.applock.data.model.ErrorObj;
import com.free.app.locker.applock.data.network.ApiInterface;
import com.free.app.locker.applock.data.network.ApiLinkToAppHelper;
import com.free.app.locker.applock.utils.AppLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared base of the API helpers. The more-apps helper talks to the link-to-app server, every
 * other helper to the main API server; both through the same ApiInterface.
 */
public class BaseApiHelper {
    protected ApiInterface mApiService;

    protected BaseApiHelper() {
        mApiService = ( this instanceof ApiLinkToAppHelper
                ? ApiBuilder.getApiLinkToAppBuilder()
                : ApiBuilder.getApiBuilder() ).create( ApiInterface.class );
    }

    /**
     * Runs the call in the background. A successful response with a body goes to onSuccess; an
     * error status, an empty body or a failed request goes to onFailure with the reason.
     */
    protected <T> void enqueueCall( Call<T> call, ApiListener<T> listener ) {
        call.enqueue( new Callback<T>() {
            @Override
            public void onResponse( Call<T> call, Response<T> response ) {
                if ( listener == null ) {
                    return;
                }
                T body = response.body();
                if ( response.isSuccessful() && body != null ) {
                    listener.onSuccess( body );
                    return;
                }
                AppLogger.e( "enqueueCall failed: %d %s", response.code(), response.message() );
                ErrorObj error = new ErrorObj( response.isSuccessful() ? "Empty response" : response.message() );
                error.setErrorCode( response.code() );
                listener.onFailure( error );
            }

            @Override
            public void onFailure( Call<T> call, Throwable t ) {
                AppLogger.e( t, "enqueueCall error" );
                if ( listener != null ) {
                    ErrorObj error = new ErrorObj( t.getMessage() );
                    error.setErrorCode( -1 );
                    listener.onFailure( error );
                }
            }
        } );
    }
}
