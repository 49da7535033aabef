package com.elnorex.phonelocation.net.net.common.vo;

/**
 * A user linked with you, as you see them: your remark, the friendship's id and whether they are
 * one of your emergency contacts. check and addFriendItem are the screens' own marks.
 */
public class UserVO {
    private String userName;
    private String friendRemark;
    private long friendshipId;
    private boolean emergencyContact;
    private transient boolean check;
    private transient boolean addFriendItem;

    public String getUserName() {
        return userName;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public long getFriendshipId() {
        return friendshipId;
    }

    public boolean isCheck() {
        return check;
    }

    public UserVO setCheck(boolean check) {
        this.check = check;
        return this;
    }

    public boolean isAddFriendItem() {
        return addFriendItem;
    }

    public UserVO setAddFriendItem(boolean addFriendItem) {
        this.addFriendItem = addFriendItem;
        return this;
    }
}
