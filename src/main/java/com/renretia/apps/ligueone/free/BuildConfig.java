package com.renretia.apps.ligueone.free;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renretia.apps.ligueone.free";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.230.0";
  public static final int VERSION_CODE = 344;
}
