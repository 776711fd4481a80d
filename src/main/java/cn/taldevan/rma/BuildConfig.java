package cn.taldevan.rma;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.taldevan.rma";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fxgl";
  public static final int VERSION_CODE = 50042;
  public static final String VERSION_NAME = "5.0.42";
}
