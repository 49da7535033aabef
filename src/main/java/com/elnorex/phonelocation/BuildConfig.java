package com.elnorex.phonelocation;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.qxjy.teltools";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qxjy_huawei";
  public static final int VERSION_CODE = 24;
  public static final String VERSION_NAME = "24";
}
