package com.elnorex.phonelocation.bean;

/**
 * A follow request: userName asks to follow otherUserName. The server lists them and the push
 * notices carry them.
 */
public class JPushBean {
    private long id;
    private String userName;
    private String otherUserName;
    private FriendRequestStatusEnum requestStatus;
    private String createTime;

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getOtherUserName() {
        return otherUserName;
    }

    public FriendRequestStatusEnum getRequestStatus() {
        return requestStatus;
    }

    public String getCreateTime() {
        return createTime;
    }
}
