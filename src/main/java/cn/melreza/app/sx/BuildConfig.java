package cn.melreza.app.sx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.melreza.app.sx";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.0.12";
  public static final int VERSION_CODE = 212;
  public static final String SERVER_URL = "https://app-server.example/hsa-pss-app";
  public static final boolean DEBUG_SERVER = false;
}
