package com.dorrivik.freightlogistics;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorrivik.freightlogistics";
  public static final String BUILD_TYPE = "release";
  public static final int appType = 2;
  public static final String FLAVOR = "Offline";
  public static final int VERSION_CODE = 27;
  public static final String VERSION_NAME = "1.5.2";
}
