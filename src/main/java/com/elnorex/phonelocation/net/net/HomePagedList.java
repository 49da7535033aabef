package com.elnorex.phonelocation.net.net;

/**
 * The friends offered as emergency contacts; its own class so that only that screen hears it.
 */
public class HomePagedList<T> extends PagedList<T> {
}
