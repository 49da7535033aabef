/*
 * Only ApiResponse's code and message; success() checks code 0.
 */
package com.elnorex.phonelocation.net.net;

public class ApiHomeQueryIsFriendResponse extends ApiResponse {
}
