/*
 * Sent to registerLogin: user name and password, plus the token and fingerprint that BaseDto fills
 * in.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class LoginDto extends BaseDto {
    private String userName;
    private String password;

    public LoginDto setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public LoginDto setPassword(String password) {
        this.password = password;
        return this;
    }
}
