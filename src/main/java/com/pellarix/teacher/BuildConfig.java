package com.pellarix.teacher;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pellarix.teacher";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "defaultChannel";
  public static final int VERSION_CODE = 3325;
  public static final String VERSION_NAME = "3.3.2.5";
  public static final String CHANNEL_VALUE = "default";
  public static final boolean API_SOFT = true;
}
