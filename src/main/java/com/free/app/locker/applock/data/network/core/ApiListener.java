/*
 * Result callback that receives either the parsed response with optional string extras or an
 * ErrorObj.
 */
package com.free.app.locker.applock.data.network.core;

import com.free.app.locker.applock.data.model.ErrorObj;

public interface ApiListener<T> {
    void onSuccess(T obj, String... extras);

    void onFailure(ErrorObj error);
}
