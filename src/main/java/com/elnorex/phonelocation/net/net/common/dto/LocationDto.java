package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

/**
 * A location report (latitude, longitude), or a question about another user's location: the last one, or the track of the day daysAgo days back.
 */
public class LocationDto extends BaseDto {
    private String otherUserName;
    private double latitude;
    private double longitude;
    private int daysAgo;

    public LocationDto setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
        return this;
    }

    public LocationDto setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public LocationDto setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public LocationDto setDaysAgo(int daysAgo) {
        this.daysAgo = daysAgo;
        return this;
    }
}
