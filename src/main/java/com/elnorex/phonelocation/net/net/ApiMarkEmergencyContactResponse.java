/*
 * Adds nothing to ApiResponse; code 0 means the call succeeded.
 */
package com.elnorex.phonelocation.net.net;

public class ApiMarkEmergencyContactResponse extends ApiResponse {
}
