/*
 * Read-only view of an app: name, package, priority and type code.
 */
package com.free.app.locker.applock.data.model;

public interface App {
    int USER_ADD_APP = 0;
    int SENSITIVE_APP = 1;
    int SYSTEM_APP = 2;
    String getName();

    String getPackageName();

    int getPriority();

    int getAppType();
}
