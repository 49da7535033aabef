/*
 * Runs the emergency-contact calls on a separate thread and returns each result only as an
 * EventBus event. Each method passes a Runnable to AppExecutors.runNetworkIO, calls
 * CommonApiService synchronously inside it, and posts one event. That event is the typed success
 * or failure object, or a TokenEvent when the server answers with code 900. The friend variants
 * call the same endpoints as their plain counterparts and differ only in the event class they
 * post, so each screen subscribes to its own type. Callers must be registered on the default
 * EventBus to see any result.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.eventbus.EmergencyContactListEvent;
import com.elnorex.phonelocation.bean.eventbus.FriendEmergencyContactListEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.ApiFriendMarkEmergencyContactResponse;
import com.elnorex.phonelocation.net.net.ApiMarkEmergencyContactResponse;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.EmergencyContactListDto;
import com.elnorex.phonelocation.net.net.common.dto.MarkEmergencyContactDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import de.greenrobot.event.EventBus;

import java.util.List;

public class EmergencyContactInterface {
    /**
     * Copies the code and message of the generic ApiResponse into an
     * ApiMarkEmergencyContactResponse, so subscribers can pick this result out by type; success()
     * is then checked on that copy.
     */
    public static void markEmergencyContact(MarkEmergencyContactDto markEmergencyContactDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse apiResponse =
                        HttpUtils.getInstance().getService(CommonApiService.class).markEmergencyContact(markEmergencyContactDto);
                ApiMarkEmergencyContactResponse response = new ApiMarkEmergencyContactResponse();
                response.setCode(apiResponse.getCode());
                response.setMessage(apiResponse.getMessage());
                if (response.success()) {
                    EventBus.getDefault().post(response);
                } else {
                    //失效
                    if (900 == response.getCode()) {
                        // On code 900 a TokenEvent is posted instead of the response, so a
                        // subscriber waiting only for the mark result receives nothing in that
                        // case.
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        EventBus.getDefault().post(response);
                    }
                }
            }
        });
    }


    /**
     * Same request and branching as markEmergencyContact, including the same markEmergencyContact
     * endpoint; only the posted class ApiFriendMarkEmergencyContactResponse differs, which sends
     * the result to its own subscribers.
     */
    public static void friendMarkEmergencyContact(MarkEmergencyContactDto markEmergencyContactDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse apiResponse =
                        HttpUtils.getInstance().getService(CommonApiService.class).markEmergencyContact(markEmergencyContactDto);
                ApiFriendMarkEmergencyContactResponse response = new ApiFriendMarkEmergencyContactResponse();
                response.setCode(apiResponse.getCode());
                response.setMessage(apiResponse.getMessage());
                if (response.success()) {
                    EventBus.getDefault().post(response);
                } else {
                    //失效
                    if (900 == response.getCode()) {
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        EventBus.getDefault().post(response);
                    }
                }
            }
        });
    }

    /**
     * Fetches the whole list in one call with an empty EmergencyContactListDto and reports it as a
     * single page, which is why totalPage is fixed at 1.
     */
    public static void emergencyContactList() {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                DataResponse<List<UserVO>> sosListDataResponse =
                        HttpUtils.getInstance().getService(CommonApiService.class).emergencyContactList(new EmergencyContactListDto());
                if (sosListDataResponse.success()) {
                    EmergencyContactListEvent requestListEvent = new EmergencyContactListEvent();
                    requestListEvent.setjPushBeanList(sosListDataResponse.getData());
                    requestListEvent.setTotalPage(1);
                    EventBus.getDefault().post(requestListEvent);
                } else {
                    //失效
                    if (900 == sosListDataResponse.getCode()) {
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        // On failures other than 900 an event is still posted, but with no list or
                        // page set, so a listener can stop waiting and must handle the missing
                        // data.
                        EventBus.getDefault().post(new EmergencyContactListEvent());
                    }
                }
            }
        });
    }


    /**
     * Mirrors emergencyContactList with the same endpoint and DTO; the only difference is that it
     * posts FriendEmergencyContactListEvent.
     */
    public static void friendEmergencyContactList() {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                DataResponse<List<UserVO>> sosListDataResponse =
                        HttpUtils.getInstance().getService(CommonApiService.class).emergencyContactList(new EmergencyContactListDto());
                if (sosListDataResponse.success()) {
                    FriendEmergencyContactListEvent requestListEvent = new FriendEmergencyContactListEvent();
                    requestListEvent.setjPushBeanList(sosListDataResponse.getData());
                    requestListEvent.setTotalPage(1);
                    EventBus.getDefault().post(requestListEvent);
                } else {
                    //失效
                    if (900 == sosListDataResponse.getCode()) {
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        EventBus.getDefault().post(new FriendEmergencyContactListEvent());
                    }
                }
            }
        });
    }

}
