/*
 * Uploads this device's location and fetches a friend's last location or one day's track from the
 * server. The device location is read on the caller's thread, and only the upload runs on the
 * network IO executor. The two friend queries copy code and message from the DataResponse into a
 * response class of their own, then hand it to post, which swaps in TokenEvent for code 900.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.ApiLastLocationResponse;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.ApiTrackResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.LocationDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationVO;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Location calls, run like FriendInterface's: each on the network IO executor, answering only
 * through its own EventBus event; code 900 posts TokenEvent instead.
 */
public class LocationInterface {
    /**
     * Sends the device's last known location (GPS, else network) to the server. Nothing is sent
     * when no permitted provider has one; GPS needs the fine permission, network either one. Only
     * code 900 posts an event (TokenEvent).
     */
    public static void reportLocation(Context context) {
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Fine permission also covers the network provider, so coarse is true whenever fine is.
        boolean coarse = fine || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is read only with fine permission. A null from GPS, such as no fix yet, falls
        // through to the network provider. For example, with fine granted and no GPS fix, the
        // network fix is sent.
        Location location = fine ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        if (location == null && coarse) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            return;
        }
        // The DTO is built before the task is queued, so the lambda captures only a finished value
        // and no Location.
        LocationDto locationDto = new LocationDto().setLatitude(location.getLatitude()).setLongitude(location.getLongitude());
        AppExecutors.runNetworkIO(() -> {
            ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class).reportLocation(locationDto);
            // Success and every other failure code are silent, because reportLocation has no event
            // of its own.
            if (900 == apiResponse.getCode()) {
                EventBus.getDefault().post(new TokenEvent());
            }
        });
    }

    /**
     * 好友最后的位置
     */
    public static void lastLocation(String phone) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<LocationVO> dataResponse = HttpUtils.getInstance().getService(CommonApiService.class).lastLocation(new LocationDto().setOtherUserName(phone));
            // Echoing the phone in the response lets a subscriber tell which friend the answer
            // belongs to.
            ApiLastLocationResponse response = new ApiLastLocationResponse().setOtherUserName(phone).setLocationVO(dataResponse.getData());
            response.setCode(dataResponse.getCode());
            response.setMessage(dataResponse.getMessage());
            post(response);
        });
    }

    /**
     * 好友某一天的轨迹：daysAgo 0 是今天，1 是昨天，2 是前天
     */
    public static void track(String phone, int daysAgo) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<List<LocationVO>> dataResponse = HttpUtils.getInstance().getService(CommonApiService.class).track(new LocationDto().setOtherUserName(phone).setDaysAgo(daysAgo));
            // The response echoes both the phone and daysAgo, so a subscriber can drop answers for
            // a friend or day it no longer shows.
            ApiTrackResponse response = new ApiTrackResponse().setOtherUserName(phone).setDaysAgo(daysAgo).setLocationVOList(dataResponse.getData());
            response.setCode(dataResponse.getCode());
            response.setMessage(dataResponse.getMessage());
            post(response);
        });
    }

    /**
     * On 900 the response itself is not posted, so subscribers of ApiLastLocationResponse or
     * ApiTrackResponse never receive a 900 answer.
     */
    private static void post(ApiResponse response) {
        EventBus.getDefault().post(900 == response.getCode() ? new TokenEvent() : response);
    }
}
