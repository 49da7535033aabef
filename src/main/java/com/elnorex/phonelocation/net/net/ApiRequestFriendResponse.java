/*
 * MessageFragment hears this reply, toasts failures, then reloads its lists.
 */
package com.elnorex.phonelocation.net.net;

public class ApiRequestFriendResponse extends ApiResponse {
}
