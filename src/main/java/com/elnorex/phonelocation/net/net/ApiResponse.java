package com.elnorex.phonelocation.net.net;

/**
 * The server's reply: code 0 is success, 900 means the login token is no longer valid.
 */
public class ApiResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public ApiResponse setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public ApiResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    public boolean success() {
        return code == 0;
    }
}
