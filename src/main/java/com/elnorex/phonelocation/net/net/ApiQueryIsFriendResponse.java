/*
 * Plain ApiResponse under its own type; code and message only.
 */
package com.elnorex.phonelocation.net.net;

public class ApiQueryIsFriendResponse extends ApiResponse {
}
