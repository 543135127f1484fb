/*
 * Builds and caches two Retrofit clients, each with a Gson converter. Each base URL is read from a
 * JVM system property and falls back to a loopback address when the property is unset.
 */
package com.free.app.locker.applock.data.network.core;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiBuilder {
    private static Retrofit mRetrofit;
    private static Retrofit mRetrofitLinkToApp;

    /**
     * The property is read only on the first call. Later changes to it have no effect, because the
     * built instance is kept in a static field and reused.
     */
    public static Retrofit getApiBuilder() {
        if ( mRetrofit == null ) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl( System.getProperty( "applock.api.baseUrl", "http://127.0.0.1" ) )
                    .addConverterFactory( GsonConverterFactory.create() )
                    .build();
        }

        return mRetrofit;
    }

    public static Retrofit getApiLinkToAppBuilder() {
        if ( mRetrofitLinkToApp == null ) {
            mRetrofitLinkToApp = new Retrofit.Builder()
                    .baseUrl( System.getProperty( "applock.api.linkToAppBaseUrl", "http://127.0.0.1/" ) )
                    .addConverterFactory( GsonConverterFactory.create( ) )
                    .build();
        }

        return mRetrofitLinkToApp;
    }
}
