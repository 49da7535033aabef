package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.bean.eventbus.ConfigEvent;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.LoginDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.util.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * Start-up calls: the server's config, login, and the device report.
 */
public class WelcomeInterface {
    /**
     * Posts ConfigEvent: type 0 without a network, 1 when the request fails, 2 with the config.
     */
    public static void getConfig() {
        if (!NetUtil.isNetWorkAvailable(MyApplication.getContext())) {
            EventBus.getDefault().post(new ConfigEvent(0, null));
            return;
        }
        AppExecutors.runNetworkIO(() -> {
            DataResponse<Map<String, String>> response = HttpUtils.getInstance().getService(CommonApiService.class).getConfig(new BaseDto());
            EventBus.getDefault().post(response.success() ? new ConfigEvent(2, response.getData()) : new ConfigEvent(1, null));
        });
    }

    /**
     * Logs in, creating the user on first use. A success keeps the login and the name and
     * password; either way AutoLoginEvent tells the result.
     */
    public static void registerLogin(String name, String password) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<LoginVO> response = HttpUtils.getInstance().getService(CommonApiService.class)
                    .registerLogin(new LoginDto().setUserName(name).setPassword(password));
            if (response.success()) {
                CacheUtils.setLoginData(response.getData());
                CacheUtils.setUserNamePassword(name, password);
            }
            EventBus.getDefault().post(new AutoLoginEvent(response.success(), response.getMessage()));
        });
    }

    /**
     * Reports this device (BaseDto's fingerprint) to the server.
     */
    public static void newDeviceUser() {
        AppExecutors.runNetworkIO(() -> HttpUtils.getInstance().getService(CommonApiService.class).newDeviceUser(new BaseDto()));
    }
}
