/*
 * Adds nothing to ApiResponse; check success() for code 0.
 */
package com.elnorex.phonelocation.net.net;

public class ApiUpdateFriendRemarkResponse extends ApiResponse {
}
