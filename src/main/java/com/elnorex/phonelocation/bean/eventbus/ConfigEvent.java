package com.elnorex.phonelocation.bean.eventbus;

import java.util.Map;

/**
 * type 0: no network; 1: the request failed; 2: the server's config map.
 */
public class ConfigEvent {
    private int type;
    private Map<String, String> map;

    public ConfigEvent(int type, Map<String, String> map) {
        this.type = type;
        this.map = map;
    }

    public int getType() {
        return type;
    }

    public Map<String, String> getMap() {
        return map;
    }
}
