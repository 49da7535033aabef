package com.elnorex.phonelocation.net.net.common.vo;

import java.util.Map;

/**
 * The login the server gives: its token and the server's config.
 */
public class LoginVO {
    private String token;
    private Map<String, String> config;

    public String getToken() {
        return token;
    }

    public boolean getConfigBoolean(String key, boolean defaultValue) {
        return config != null && config.containsKey(key) ? Boolean.parseBoolean(config.get(key)) : defaultValue;
    }
}
