package cn.zenbevo.cmss.mcoa;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.zendarel.moa";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "migu";
  public static final int VERSION_CODE = 207800;
  public static final String VERSION_NAME = "2.0.78";
  public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
}
