/*
 * Only code and message from ApiResponse; 0 means success.
 */
package com.elnorex.phonelocation.net.net;

public class ApiSendSosResponse extends ApiResponse {
}
