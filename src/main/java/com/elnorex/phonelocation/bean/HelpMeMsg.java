/*
 * Payload of an "sos" push, filled by Gson: the user name of whoever sent the SOS.
 */
package com.elnorex.phonelocation.bean;

public class HelpMeMsg {
    private String userName;

    public String getUserName() {
        return userName;
    }
}
