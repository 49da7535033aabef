package com.elnorex.phonelocation.net.net;

import com.elnorex.phonelocation.util.PublicUtil;

/**
 * What every request carries: the login token and this device's fingerprint.
 */
public class BaseDto {
    public String token = CacheUtils.getLoginData().getToken();
    public String deviceFingerPrint = PublicUtil.getDeviceFingerPrint();
}
