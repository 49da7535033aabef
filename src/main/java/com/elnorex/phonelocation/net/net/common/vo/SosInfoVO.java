package com.elnorex.phonelocation.net.net.common.vo;

import com.elnorex.phonelocation.net.net.constants.SosStatusEnum;

import java.util.Date;

/**
 * An SOS that a user sent you; safeTime is set once they are safe.
 */
public class SosInfoVO {
    private String userName;
    private SosStatusEnum status;
    private Date helpTime;
    private Date safeTime;

    public String getUserName() {
        return userName;
    }

    public SosStatusEnum getStatus() {
        return status;
    }

    public Date getHelpTime() {
        return helpTime;
    }

    public Date getSafeTime() {
        return safeTime;
    }
}
