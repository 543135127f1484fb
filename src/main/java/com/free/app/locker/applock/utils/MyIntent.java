/*
 * String keys for intent extras and broadcast actions, so a sender and a receiver that both use
 * these constants agree on the value; interface fields are implicitly public, static and final.
 */
package com.free.app.locker.applock.utils;

public interface MyIntent {
    String IS_APP_THEM_INSTALLED = "IS_APP_THEM_INSTALLED";
    String BUNDLE_THEME = "BUNDLE_THEME";
    String APP_ID_APP_THEME = "APP_ID_APP_THEME";
    String IS_USE_THEME_DEFAULT = "IS_USE_THEME_DEFAULT";
    String IS_SUPPORT_FINGER_PRINT = "IS_SUPPORT_FINGER_PRINT";
    String THEME_SUBJECT = "THEME_SUBJECT";
    String INDEX_THEME = "INDEX_THEME";
    String VIDEO_DETAIL = "video_detail";
    String ActionFromUnlockView = "com.zitousa.app.locker.applock.action";
    String ACTION = "ACTION";
    String TYPE = "TYPE";
    String REMOVE_MEDIA_URI = "REMOVE_MEDIA_URI";
    String RESTART_APP_BY_CHANGE_LANGUAGE = "RESTART_APP_BY_CHANGE_LANGUAGE";
    String FingerprintResultAuthen = "com.zitousa.result.authen";

}
