package com.alviren.common;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.alviren.common";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1020;
  public static final String VERSION_NAME = "v1.0.2.0";
}
