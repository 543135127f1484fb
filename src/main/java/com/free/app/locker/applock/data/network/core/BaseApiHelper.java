package com.free.app.locker.applock.data.network.core;

import android.os.Handler;
import android.os.Looper;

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

    private final Handler mMainHandler = new Handler( Looper.getMainLooper() );

    protected BaseApiHelper() {
        mApiService = ( this instanceof ApiLinkToAppHelper
                ? ApiBuilder.getApiLinkToAppBuilder()
                : ApiBuilder.getApiBuilder() ).create( ApiInterface.class );
    }

    /**
     * Runs the call in the background. A successful response with a body goes to onSuccess; an
     * error status, an empty body or a failed request goes to onFailure with the reason. The
     * listener is always called on the main thread, whatever thread the answer arrives on.
     */
    protected <T> void enqueueCall( Call<T> call, ApiListener<T> listener ) {
        call.enqueue( new Callback<T>() {
            @Override
            public void onResponse( Call<T> call, Response<T> response ) {
                T body = response.body();
                if ( response.isSuccessful() && body != null ) {
                    onMainThread( () -> listener.onSuccess( body ) );
                    return;
                }
                AppLogger.e( "enqueueCall failed: %d %s", response.code(), response.message() );
                ErrorObj error = new ErrorObj( response.isSuccessful() ? "Empty response" : response.message() );
                error.setErrorCode( response.code() );
                onMainThread( () -> listener.onFailure( error ) );
            }

            @Override
            public void onFailure( Call<T> call, Throwable t ) {
                AppLogger.e( t, "enqueueCall error" );
                ErrorObj error = new ErrorObj( t.getMessage() );
                error.setErrorCode( -1 );
                onMainThread( () -> listener.onFailure( error ) );
            }

            private void onMainThread( Runnable result ) {
                if ( listener == null ) {
                    return;
                }
                if ( Looper.myLooper() == Looper.getMainLooper() ) {
                    result.run();
                } else {
                    mMainHandler.post( result );
                }
            }
        } );
    }
}
