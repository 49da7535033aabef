/*
 * The two states an SOS can be in: still waiting for help, or reported safe.
 */
package com.elnorex.phonelocation.net.net.constants;

public enum SosStatusEnum {
    PENDING, SAFE
}
