package com.pax.invoicing;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pax.invoicing";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ccb";
  public static final int VERSION_CODE = 10007;
  public static final String VERSION_NAME = "1.00.07";
}
