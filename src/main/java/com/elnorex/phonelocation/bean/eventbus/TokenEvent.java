/*
 * Fieldless marker event: subscribers react to its type alone.
 */
package com.elnorex.phonelocation.bean.eventbus;

public class TokenEvent {
}
