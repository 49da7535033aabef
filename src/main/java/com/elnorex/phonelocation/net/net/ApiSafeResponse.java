/*
 * Adds no fields; success() is code 0, as in ApiResponse.
 */
package com.elnorex.phonelocation.net.net;

public class ApiSafeResponse extends ApiResponse {
}
