/*
 * Stand-in for the Baidu map SDK's SDKInitializer: keeps the application context that the map
 * stand-ins use for Android's own services (GeoCoder asks Android's Geocoder through it).
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    /** The context given to initialize, or null before it; read by the stand-ins. */
    public static Context getContext() {
        return context;
    }
}
