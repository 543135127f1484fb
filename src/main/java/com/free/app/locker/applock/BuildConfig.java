package com.free.app.locker.applock;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.apps.app.lock.applock.pro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Applock2free";
  public static final int VERSION_CODE = 54;
  public static final String VERSION_NAME = "1.54";
  public static final boolean FINGER_FLAVOR = false;
  public static final boolean PRO_VERSION = false;
  public static final boolean SHOW_AD = Boolean.parseBoolean("true");
  public static final boolean TEST_AD = Boolean.parseBoolean("false");
}
