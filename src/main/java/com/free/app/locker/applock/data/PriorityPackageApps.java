package com.free.app.locker.applock.data;

/**
 * The stock apps that come first in the app list (DataManager.getPriorityApps) and get their own
 * description (AppUtils.description): the gallery, the messages app and the phone app of
 * Google's Android.
 */
public interface PriorityPackageApps {
    String gallery = "com.google.android.apps.photos";
    String sms = "com.google.android.apps.messaging";
    String call = "com.google.android.dialer";
}
