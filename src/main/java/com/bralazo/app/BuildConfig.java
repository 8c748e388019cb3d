package com.bralazo.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bralazo.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 102016;
  public static final String VERSION_NAME = "1.2.16";
  public static final String API_URL = "http://app.example/webservice/api/";
  public static final String IMAGES_URL = "http://cdn.app.example/webservice/api/";
}
