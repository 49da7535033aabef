package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

/**
 * Sends only the token and fingerprint from BaseDto.
 */
public class EmergencyContactListDto extends BaseDto {
}
