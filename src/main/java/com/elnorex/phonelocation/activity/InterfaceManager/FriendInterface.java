/*
 * Sends friend-related requests to the server through CommonApiService and reports each outcome by
 * posting an object on the default EventBus instead of returning it. Each public method is static
 * and returns at once; the request and the posting both happen inside a task handed to
 * AppExecutors.runNetworkIO. Most methods follow one pattern: a success is posted as data or as a
 * method-specific response class, server code 900 is turned into a TokenEvent, and other failures
 * are still posted so subscribers of that type hear back. EventBus routes by the posted object's
 * class, so the class chosen in each method decides which subscribers receive the result.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.GetRequestAddFriendListEvent;
import com.elnorex.phonelocation.bean.eventbus.MessageGetRequestAddFriendListEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.ApiFriendDeleteResponse;
import com.elnorex.phonelocation.net.net.ApiHomeQueryIsFriendResponse;
import com.elnorex.phonelocation.net.net.ApiQueryIsFriendResponse;
import com.elnorex.phonelocation.net.net.ApiRequestFriendResponse;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.ApiUpdateFriendRemarkResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.AttentionPagedList;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HomePagedList;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.DeleteFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.UpdateFriendRemarkDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import de.greenrobot.event.EventBus;

/**
 * Has no fields, so calls do not depend on one another or on call order; callers get results only
 * by subscribing to the posted classes on EventBus.
 */
public class FriendInterface {
    /**
     * 同意或者拒绝添加好友
     * @param processRequestFriendDto
     */
    public static void processRequest(ProcessRequestFriendDto processRequestFriendDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // A success posts nothing here, and only a code 900 failure produces an event, a
                // TokenEvent; processRequestMessage sends the same request but also reports the
                // outcome.
                ApiResponse dataResponse = HttpUtils.getInstance().getService(CommonApiService.class).processRequest(processRequestFriendDto);
                if (!dataResponse.success()) {
                    // Code 900 is handled as a signal to refresh the token, per the inline note.
                    // The TokenEvent is posted in place of any result, so in every method that
                    // checks 900, subscribers waiting for that call's own result receive nothing.
                    if (900 == dataResponse.getCode()) {//重新刷新turn
                        EventBus.getDefault().post(new TokenEvent());
                    }
                }
            }
        });
    }
    /**
     * 同意或者拒绝添加好友(消息）
     * @param processRequestFriendDto
     */
    public static void processRequestMessage(ProcessRequestFriendDto processRequestFriendDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse dataResponse = HttpUtils.getInstance().getService(CommonApiService.class).processRequest(processRequestFriendDto);
                // Only code and message are copied into ApiRequestFriendResponse so the outcome is
                // posted under its own class. EventBus delivers by class, so this result goes to
                // that class's subscribers rather than to those of the plain ApiResponse that
                // requestFriend posts.
                ApiRequestFriendResponse apiResponse = new ApiRequestFriendResponse();
                apiResponse.setCode(dataResponse.getCode());
                apiResponse.setMessage(dataResponse.getMessage());
                // Success and a non-900 failure post the same wrapper object; subscribers tell
                // them apart through success() or the code.
                if (apiResponse.success()) {
                    EventBus.getDefault().post(apiResponse);
                } else {
                    if (900 == apiResponse.getCode()) {//重新刷新turn
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        EventBus.getDefault().post(apiResponse);
                    }
                }
            }
        });
    }
    /**
     * 已添加好友列表
     */
    public static void friendList(FriendListDto friendListDto) {
        AppExecutors.runNetworkIO(() -> {
            // On success the server's page object is posted unchanged as the event.
            DataResponse<PagedList<UserVO>> pagedListDataResponse = HttpUtils.getInstance().getService(CommonApiService.class).friendList(friendListDto);
            if (pagedListDataResponse.success()) {
                EventBus.getDefault().post(pagedListDataResponse.getData());
            } else {
                if (900 == pagedListDataResponse.getCode()) {//重新刷新turn
                    EventBus.getDefault().post(new TokenEvent());
                } else {
                    // A non-900 failure posts a new, empty PagedList, so PagedList subscribers
                    // still get an event of the same class they get on success.
                    EventBus.getDefault().post(new PagedList());
                }
            }
        });
    }
    /**
     * 关注好友列表
     */
    public static void attentionList(FriendListDto friendListDto) {
        AppExecutors.runNetworkIO(() -> {
            // AttentionPagedList is its own class, so this list reaches different subscribers than
            // friendList's PagedList. A non-900 failure likewise posts an empty instance.
            DataResponse<AttentionPagedList<UserVO>> pagedListDataResponse = HttpUtils.getInstance().getService(CommonApiService.class).attentionFriendList(friendListDto);
            if (pagedListDataResponse.success()) {
                EventBus.getDefault().post(pagedListDataResponse.getData());
            } else {
                if (900 == pagedListDataResponse.getCode()) {//重新刷新turn
                    EventBus.getDefault().post(new TokenEvent());
                } else {
                    EventBus.getDefault().post(new AttentionPagedList());
                }
            }
        });
    }

    /**
     * 紧急联系人列表
     */
    public static void homeFriendList(FriendListDto friendListDto) {
        AppExecutors.runNetworkIO(() -> {
            // Same flow as friendList but typed as HomePagedList, which keeps the
            // emergency-contact list's subscribers separate. A non-900 failure posts an empty
            // HomePagedList.
            DataResponse<HomePagedList<UserVO>> pagedListDataResponse = HttpUtils.getInstance().getService(CommonApiService.class).homeFriendList(friendListDto);
            if (pagedListDataResponse.success()) {
                EventBus.getDefault().post(pagedListDataResponse.getData());
            } else {
                if (900 == pagedListDataResponse.getCode()) {//重新刷新turn
                    EventBus.getDefault().post(new TokenEvent());
                } else {
                    EventBus.getDefault().post(new HomePagedList());
                }
            }
        });
    }
    /**
     * 申请添加好友
     * @param requestFriendDto
     */
    public static void requestFriend(RequestFriendDto requestFriendDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // The ApiResponse is posted as received both on success and on a non-900 failure,
                // with no wrapper class.
                ApiResponse dataResponse = HttpUtils.getInstance().getService(CommonApiService.class).requestFriend(requestFriendDto);
                if (dataResponse.success()) {
                    EventBus.getDefault().post(dataResponse);
                } else {
                    if (900 == dataResponse.getCode()) {//重新刷新turn
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        EventBus.getDefault().post(dataResponse);
                    }
                }
            }
        });
    }
    /**
     * 添加好友请求列表
     * @param dto
     */
    public static void requestGetAddFriendList(FriendListDto dto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // Calls getRequestAddList. An event is posted only when the call succeeds and
                // returns non-null data; it carries the page's content and total page count in a
                // GetRequestAddFriendListEvent. A failed call, including code 900, or null data
                // posts nothing.
                DataResponse<PagedList<JPushBean>> pagedListDataResponse = HttpUtils.getInstance().getService(CommonApiService.class).getRequestAddList(dto);
                if (pagedListDataResponse.success()) {
                    PagedList<JPushBean> pagedList = pagedListDataResponse.getData();
                    if (pagedList != null) {
                        GetRequestAddFriendListEvent requestFriendEvent = new GetRequestAddFriendListEvent();
                        requestFriendEvent.setjPushBeanList(pagedList.getContent());
                        requestFriendEvent.setTotalPage(pagedList.getTotalPages());
                        EventBus.getDefault().post(requestFriendEvent);
                    }
                }
            }
        });
    }
    /**
     * 消息添加好友请求列表
     * @param dto
     */
    public static void messageRequestGetAddFriendList(FriendListDto dto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // Calls getAllRequestList, a different endpoint from requestGetAddFriendList. A
                // MessageGetRequestAddFriendListEvent is posted in every case: it is filled from
                // the page on success, and empty when the data is null or the call fails. Code 900
                // gets no special handling here, so no TokenEvent is posted.
                DataResponse<PagedList<JPushBean>> pagedListDataResponse = HttpUtils.getInstance().getService(CommonApiService.class).getAllRequestList(dto);
                if (pagedListDataResponse.success()) {
                    if (pagedListDataResponse.getData() == null) {
                        EventBus.getDefault().post(new MessageGetRequestAddFriendListEvent());
                    } else {
                        PagedList<JPushBean> pagedList = pagedListDataResponse.getData();
                        MessageGetRequestAddFriendListEvent requestFriendEvent = new MessageGetRequestAddFriendListEvent();
                        requestFriendEvent.setjPushBeanList(pagedList.getContent());
                        requestFriendEvent.setTotalPage(pagedList.getTotalPages());
                        EventBus.getDefault().post(requestFriendEvent);
                    }
                } else {
                    EventBus.getDefault().post(new MessageGetRequestAddFriendListEvent());
                }
            }
        });
    }
    /**
     * 查询是否是好友
     * @param requestFriendDto
     */
    public static void isNotFriend(RequestFriendDto requestFriendDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // Sends the same isNotFriend request as isHomeNotFriend; only the wrapper class
                // differs. Subscribers receive nothing but the response's code and message, since
                // those are the only fields copied.
                ApiResponse dataResponse = HttpUtils.getInstance().getService(CommonApiService.class).isNotFriend(requestFriendDto);
                ApiQueryIsFriendResponse apiResponse = new ApiQueryIsFriendResponse();
                apiResponse.setCode(dataResponse.getCode());
                apiResponse.setMessage(dataResponse.getMessage());
                if (apiResponse.success()) {
                    EventBus.getDefault().post(apiResponse);
                } else {
                    if (900 == apiResponse.getCode()) {//重新刷新turn
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        EventBus.getDefault().post(apiResponse);
                    }
                }
            }
        });
    }
    /**
     * 紧急联系人查询是否是好友
     * @param requestFriendDto
     */
    public static void isHomeNotFriend(RequestFriendDto requestFriendDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // Same request and flow as isNotFriend. Posting an ApiHomeQueryIsFriendResponse
                // keeps this result away from isNotFriend's ApiQueryIsFriendResponse subscribers.
                ApiResponse dataResponse = HttpUtils.getInstance().getService(CommonApiService.class).isNotFriend(requestFriendDto);
                ApiHomeQueryIsFriendResponse apiResponse = new ApiHomeQueryIsFriendResponse();
                apiResponse.setCode(dataResponse.getCode());
                apiResponse.setMessage(dataResponse.getMessage());
                if (apiResponse.success()) {
                    EventBus.getDefault().post(apiResponse);
                } else {
                    if (900 == apiResponse.getCode()) {//重新刷新turn
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        EventBus.getDefault().post(apiResponse);
                    }
                }
            }
        });
    }
    /**
     * 删除好友
     * @param deleteFriendDto
     */
    public static void deleteFriend(DeleteFriendDto deleteFriendDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // Code and message are wrapped in ApiFriendDeleteResponse so only delete-result
                // subscribers receive them, whether the call succeeds or fails with a code other
                // than 900.
                ApiResponse dataResponse = HttpUtils.getInstance().getService(CommonApiService.class).deleteFriend(deleteFriendDto);
                ApiFriendDeleteResponse apiResponse = new ApiFriendDeleteResponse();
                apiResponse.setCode(dataResponse.getCode());
                apiResponse.setMessage(dataResponse.getMessage());
                if (apiResponse.success()) {
                    EventBus.getDefault().post(apiResponse);
                } else {
                    if (900 == apiResponse.getCode()) {//重新刷新turn
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        EventBus.getDefault().post(apiResponse);
                    }
                }
            }
        });
    }
    /**
     * 添加并修改备注名
     * @param updateFriendRemarkDto
     */
    public static void updateRemark(UpdateFriendRemarkDto updateFriendRemarkDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // The result is wrapped in ApiUpdateFriendRemarkResponse, so remark-update
                // subscribers get both success and non-900 failure, and can tell them apart with
                // success().
                ApiResponse dataResponse = HttpUtils.getInstance().getService(CommonApiService.class).updateRemark(updateFriendRemarkDto);
                ApiUpdateFriendRemarkResponse apiResponse = new ApiUpdateFriendRemarkResponse();
                apiResponse.setCode(dataResponse.getCode());
                apiResponse.setMessage(dataResponse.getMessage());
                if (apiResponse.success()) {
                    EventBus.getDefault().post(apiResponse);
                } else {
                    if (900 == apiResponse.getCode()) {//重新刷新turn
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        EventBus.getDefault().post(apiResponse);
                    }
                }
            }
        });
    }
}
