package com.velrifen.storyslabandroid;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.clientapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "clientapp";
  public static final int VERSION_CODE = 389;
  public static final String VERSION_NAME = "5.4.3";
}
