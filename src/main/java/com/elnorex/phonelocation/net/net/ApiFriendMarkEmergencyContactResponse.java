/*
 * Adds no fields; code and message come from ApiResponse.
 */
package com.elnorex.phonelocation.net.net;

public class ApiFriendMarkEmergencyContactResponse extends ApiResponse {
}
