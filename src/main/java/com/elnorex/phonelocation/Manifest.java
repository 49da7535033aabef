/*
 * Exposes the app's custom JPush message permission name as a constant.
 */
package com.elnorex.phonelocation;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "cn.qxjy.teltools.permission.JPUSH_MESSAGE";
  }
}
