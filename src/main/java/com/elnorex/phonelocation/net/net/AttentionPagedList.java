package com.elnorex.phonelocation.net.net;

/**
 * The users you follow; its own class so that only the home tab hears it.
 */
public class AttentionPagedList<T> extends PagedList<T> {
}
