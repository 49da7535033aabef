package com.elnorex.phonelocation.net.net.common.vo;

import java.util.Date;

/**
 * One location report of a user, with its time.
 */
public class LocationVO {
    private double latitude;
    private double longitude;
    private Date time;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Date getTime() {
        return time;
    }
}
