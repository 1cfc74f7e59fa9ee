/*
 * Callback with a single method, onCall, that takes no argument and returns nothing.
 */
package com.brinelia.convenitenbuy.utils;

public interface CallBack {
    abstract void onCall();
}
