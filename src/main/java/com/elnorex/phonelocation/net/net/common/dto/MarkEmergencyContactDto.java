/*
 * Sent to markEmergencyContact to set one friendship's emergency-contact flag. The token is read
 * when the object is built.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class MarkEmergencyContactDto extends BaseDto {
    /**
     * Names the friendship by its server id.
     */
    private long friendshipId;
    /**
     * The flag's new value; it defaults to false if the setter is not called.
     */
    private boolean emergencyContact;

    public MarkEmergencyContactDto setFriendshipId(long friendshipId) {
        this.friendshipId = friendshipId;
        return this;
    }

    public MarkEmergencyContactDto setEmergencyContact(boolean emergencyContact) {
        this.emergencyContact = emergencyContact;
        return this;
    }
}
