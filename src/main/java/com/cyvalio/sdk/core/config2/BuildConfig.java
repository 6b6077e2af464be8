package com.cyvalio.sdk.core.config2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyvalio.sdk.sub.douyin";
  public static final String BUILD_TYPE = "release";
}
