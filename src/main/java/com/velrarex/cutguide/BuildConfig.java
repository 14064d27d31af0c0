package com.velrarex.cutguide;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velrarex.cutguide";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 20104;
  public static final String VERSION_NAME = "2.01.04";
}
