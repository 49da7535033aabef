/*
 * Payload of a "safe" push, filled by Gson: the user name of whoever ended their SOS.
 */
package com.elnorex.phonelocation.bean;

public class ISafeMsg {
    private String userName;

    public String getUserName() {
        return userName;
    }
}
