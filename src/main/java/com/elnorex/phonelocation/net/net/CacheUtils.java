/*
 * Keeps the login result as JSON, and the user name and password as plain strings, in shared
 * preferences. Each read parses the stored value again, so it sees the latest write.
 */
package com.elnorex.phonelocation.net.net;

import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.google.gson.Gson;

/**
 * The stored login and the name and password it was made with; both outlive a restart.
 */
public class CacheUtils {
    private static final String LOGIN_DATA = "login_data";
    private static final String USER_NAME = "user_name";
    private static final String PASSWORD = "password";

    public static LoginVO getLoginData() {
        // With nothing stored, the default "" parses to null in Gson, so the next line returns an
        // empty LoginVO instead. Callers such as BaseDto can then call getToken without a null
        // check.
        LoginVO loginVO = new Gson().fromJson((String) SharePreferenceUtils.get(LOGIN_DATA, ""), LoginVO.class);
        return loginVO == null ? new LoginVO() : loginVO;
    }

    public static void setLoginData(LoginVO loginVO) {
        // Replaces the whole stored login; fields left null are written as absent.
        SharePreferenceUtils.put(LOGIN_DATA, new Gson().toJson(loginVO));
    }

    public static UserPassword getUserPassword() {
        // Each value that was never stored comes back as "", not null.
        return new UserPassword((String) SharePreferenceUtils.get(USER_NAME, ""), (String) SharePreferenceUtils.get(PASSWORD, ""));
    }

    public static void setUserNamePassword(String userName, String password) {
        SharePreferenceUtils.put(USER_NAME, userName);
        SharePreferenceUtils.put(PASSWORD, password);
    }

    public static class UserPassword {
        private final String userName;
        private final String password;

        UserPassword(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }
    }
}
