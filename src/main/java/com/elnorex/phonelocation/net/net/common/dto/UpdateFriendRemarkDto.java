/*
 * Request body that changes the remark you show for another user, named by user name; each setter
 * returns this so the body builds in one chained expression.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class UpdateFriendRemarkDto extends BaseDto {
    private String otherUserName;
    private String friendRemark;

    public UpdateFriendRemarkDto setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
        return this;
    }

    public UpdateFriendRemarkDto setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
        return this;
    }
}
