package com.cylelor.app.xf;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cylelor.app.xf";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "HYY_SC_AZ_WANDOUJIA";
  public static final int VERSION_CODE = 5301;
  public static final String VERSION_NAME = "5.3.0";
  public static final int BUILD_REV = 1;
}
