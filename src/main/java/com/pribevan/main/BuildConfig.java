package com.pribevan.main;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.raltetix.news.yingtanrb";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 202611130;
  public static final String VERSION_NAME = "5.1.6";
}
