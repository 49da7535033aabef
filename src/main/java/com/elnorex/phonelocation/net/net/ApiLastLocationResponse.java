package com.elnorex.phonelocation.net.net;

import com.elnorex.phonelocation.net.net.common.vo.LocationVO;

/**
 * The last reported location of otherUserName, or the server's message (not a friend, no location
 * yet). It names the user asked about, because every open location screen hears it.
 */
public class ApiLastLocationResponse extends ApiResponse {
    private String otherUserName;
    private LocationVO locationVO;

    public String getOtherUserName() {
        return otherUserName;
    }

    public ApiLastLocationResponse setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
        return this;
    }

    public LocationVO getLocationVO() {
        return locationVO;
    }

    public ApiLastLocationResponse setLocationVO(LocationVO locationVO) {
        this.locationVO = locationVO;
        return this;
    }
}
