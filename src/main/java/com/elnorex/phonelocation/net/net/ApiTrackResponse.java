/*
 * Pairs the track list with the user and day it was asked for. A listener can then check that a
 * reply matches the user and day it shows. Each setter returns this, so the fields can be set in
 * one chain.
 */
package com.elnorex.phonelocation.net.net;

import com.elnorex.phonelocation.net.net.common.vo.LocationVO;

import java.util.List;

/**
 * The reports of otherUserName on the day daysAgo days back, oldest first, or the server's message.
 */
public class ApiTrackResponse extends ApiResponse {
    /**
     * Echoes the user asked about, so a reply can be matched to its request.
     */
    private String otherUserName;
    /**
     * 0 is today and 1 is yesterday, as in the day daysAgo days back.
     */
    private int daysAgo;
    /**
     * Holds the reports oldest first. It stays null unless a setter fills it.
     */
    private List<LocationVO> locationVOList;

    public String getOtherUserName() {
        return otherUserName;
    }

    public ApiTrackResponse setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
        return this;
    }

    public int getDaysAgo() {
        return daysAgo;
    }

    public ApiTrackResponse setDaysAgo(int daysAgo) {
        this.daysAgo = daysAgo;
        return this;
    }

    public List<LocationVO> getLocationVOList() {
        return locationVOList;
    }

    public ApiTrackResponse setLocationVOList(List<LocationVO> locationVOList) {
        this.locationVOList = locationVOList;
        return this;
    }
}
