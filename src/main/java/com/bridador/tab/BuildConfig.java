package com.bridador.tab;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.szos.watch";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 191;
  public static final String VERSION_NAME = "2.3.11";
}
