/*
 * Request body that answers one pending follow request, named by its id, by accepting or denying
 * it; each setter returns this so calls chain.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class ProcessRequestFriendDto extends BaseDto {
    private long requestId;
    private boolean accept;

    public ProcessRequestFriendDto setRequestId(long requestId) {
        this.requestId = requestId;
        return this;
    }

    public ProcessRequestFriendDto setAccept(boolean accept) {
        this.accept = accept;
        return this;
    }
}
