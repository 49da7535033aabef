/*
 * Lists the server's calls for HttpUtils.getService. Each method's name is its server path, and it
 * posts its only argument as JSON. The reply is parsed as the declared return type. HttpUtils
 * reads args[0], so every method must take exactly one DTO. A call that fails before parsing still
 * returns that type, with code -1 and data null.
 */
package com.elnorex.phonelocation.net.net.common;

import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AttentionPagedList;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HomePagedList;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.dto.DeleteFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.EmergencyContactListDto;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.LocationDto;
import com.elnorex.phonelocation.net.net.common.dto.LoginDto;
import com.elnorex.phonelocation.net.net.common.dto.MarkEmergencyContactDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.UpdateFriendRemarkDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationVO;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;
import com.elnorex.phonelocation.net.net.common.vo.SosInfoVO;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.List;
import java.util.Map;

/**
 * The server's calls. HttpUtils posts each DTO as JSON to the path that is the method's name and
 * parses the reply as the method's return type.
 */
public interface CommonApiService {
    /**
     * Returns key-value settings; the map is null on failure.
     */
    DataResponse<Map<String, String>> getConfig(BaseDto dto);

    DataResponse<LoginVO> registerLogin(LoginDto dto);

    ApiResponse newDeviceUser(BaseDto dto);

    ApiResponse markEmergencyContact(MarkEmergencyContactDto dto);

    DataResponse<List<UserVO>> emergencyContactList(EmergencyContactListDto dto);

    ApiResponse processRequest(ProcessRequestFriendDto dto);

    /**
     * friendList, attentionFriendList and homeFriendList take the same DTO. Their return types
     * differ so that event subscribers can tell the pages apart.
     */
    DataResponse<PagedList<UserVO>> friendList(FriendListDto dto);

    DataResponse<AttentionPagedList<UserVO>> attentionFriendList(FriendListDto dto);

    DataResponse<HomePagedList<UserVO>> homeFriendList(FriendListDto dto);

    ApiResponse requestFriend(RequestFriendDto dto);

    /**
     * getRequestAddList feeds MessageFragment's first page of requests. It and getAllRequestList
     * send the same DTO to different paths.
     */
    DataResponse<PagedList<JPushBean>> getRequestAddList(FriendListDto dto);

    DataResponse<PagedList<JPushBean>> getAllRequestList(FriendListDto dto);

    ApiResponse isNotFriend(RequestFriendDto dto);

    ApiResponse deleteFriend(DeleteFriendDto dto);

    ApiResponse updateRemark(UpdateFriendRemarkDto dto);

    /**
     * Sends latitude and longitude from LocationDto; otherUserName and daysAgo are not set for
     * this call.
     */
    ApiResponse reportLocation(LocationDto dto);

    DataResponse<LocationVO> lastLocation(LocationDto dto);

    /**
     * daysAgo picks the day; the list comes back oldest first.
     */
    DataResponse<List<LocationVO>> track(LocationDto dto);

    ApiResponse sendSos(BaseDto dto);

    ApiResponse safe(BaseDto dto);

    DataResponse<List<SosInfoVO>> sosList(BaseDto dto);

    DataResponse<List<ProductVO>> productList(BaseDto dto);
}
