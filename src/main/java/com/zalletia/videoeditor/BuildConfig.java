package com.zalletia.videoeditor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pnn.jianji.videoeditor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "online";
  public static final int VERSION_CODE = 90;
  public static final String VERSION_NAME = "0.9.0";
  public static final String API_HOST = "http://192.168.1.196/";
  public static final boolean LOG_DEBUG = true;
}
