/*
 * Sends an SOS, ends the user's own SOS, and fetches the SOS messages sent to the user. sendSos
 * and safe copy the code and message of a plain ApiResponse into ApiSendSosResponse or
 * ApiSafeResponse. The bus delivers by exact class, so each subscriber gets only the answer to its
 * own request. sosList posts a SosListEvent with or without a list.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.eventbus.SosListEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.ApiSafeResponse;
import com.elnorex.phonelocation.net.net.ApiSendSosResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.vo.SosInfoVO;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * SOS calls. Like FriendInterface, each runs on the network IO executor and answers only through
 * its own EventBus event; code 900 posts TokenEvent instead.
 */
public class SosInterface {
    /**
     * 发送求助：服务器给每个紧急联系人各建一条求助，没有紧急联系人时返回错误信息
     */
    public static void sendSos() {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse dataResponse = HttpUtils.getInstance().getService(CommonApiService.class).sendSos(new BaseDto());
                // The wrapper object exists only to give this answer its own event class. Posting
                // dataResponse directly would reach no ApiSendSosResponse subscriber.
                ApiSendSosResponse apiResponse = new ApiSendSosResponse();
                apiResponse.setCode(dataResponse.getCode());
                apiResponse.setMessage(dataResponse.getMessage());
                // Success and non-900 failure post the same object, so the subscriber must check
                // success() itself and can show getMessage on failure.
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
     * 我已安全：结束自己发出的求助
     */
    public static void safe() {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse dataResponse = HttpUtils.getInstance().getService(CommonApiService.class).safe(new BaseDto());
                // Same wrapping as in sendSos, with ApiSafeResponse so the "safe" answer is never
                // mistaken for the SOS answer.
                ApiSafeResponse apiResponse = new ApiSafeResponse();
                apiResponse.setCode(dataResponse.getCode());
                apiResponse.setMessage(dataResponse.getMessage());
                // As in sendSos, only code 900 changes what is posted. Every other result reaches
                // ApiSafeResponse subscribers.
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
     * 发给我的求助消息，新的在前。失败时发出列表为空的 SosListEvent
     */
    public static void sosList() {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                DataResponse<List<SosInfoVO>> listDataResponse = HttpUtils.getInstance().getService(CommonApiService.class).sosList(new BaseDto());
                // On success the event carries the server's list as given.
                if (listDataResponse.success()) {
                    EventBus.getDefault().post(new SosListEvent().setSosInfoVOList(listDataResponse.getData()));
                } else {
                    // For 900 there is no SosListEvent at all, so a list screen waiting on it gets
                    // only TokenEvent.
                    if (900 == listDataResponse.getCode()) {//重新刷新turn
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        EventBus.getDefault().post(new SosListEvent());
                    }
                }
            }
        });
    }
}
