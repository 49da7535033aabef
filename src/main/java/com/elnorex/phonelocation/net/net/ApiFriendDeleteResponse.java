/*
 * Adds nothing to ApiResponse: code 0 means success, otherwise message.
 */
package com.elnorex.phonelocation.net.net;

public class ApiFriendDeleteResponse extends ApiResponse {
}
