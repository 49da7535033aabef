/*
 * Status of a follow request, each with a Chinese label that getDesc returns for display.
 */
package com.elnorex.phonelocation.bean;

public enum FriendRequestStatusEnum {
    PENDING("待处理"), ACCEPT("已同意"), DENIED("已拒绝");

    private final String desc;

    FriendRequestStatusEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
